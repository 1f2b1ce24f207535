/*
 * Answers network queries from the game. Signal strength comes from the registered
 * NetSignalStrengthPlugin. Ping time comes from a single /system/bin/ping run on a helper thread.
 * The caller blocks for up to four seconds on that thread, then reads whatever result code the
 * thread has stored by then.
 */
package com.xm.hall;

import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.NetSignalStrengthPlugin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetWorkUtils {
    /**
     * read the net signal and return its value
     */
    public static int getNetStrength() {
        NetSignalStrengthPlugin plugin = (NetSignalStrengthPlugin)PluginsManager.getInstance().getPlugin(NetSignalStrengthPlugin.class);
        return plugin.getNetStrength();
    }

    /**
     * ping the ip for 1 time, and return the ping time
     * @param ip the host to ping
     * @return int: the ping time, -1 may be error, -2 means can't ping the ip
     */
    public static int getPingTime(String ip) {
        TestPingThread testPingThread = new TestPingThread(ip);
        testPingThread.start();
        try {
            // If the join times out, the ping process keeps running. getRet then still returns
            // 3000, unless run has already stored a value.
            testPingThread.join(4*1000);
        } catch(InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
        return testPingThread.getRet();
    }

    /**
     * 异步执行ping命令
     */
    static class TestPingThread extends Thread {
        private String ip;
        /**
         * 3000 is also the result when ping exits with 0 but prints no line containing "avg".
         */
        private int ret = 3000;

        public TestPingThread(String ip) {
            this.ip = ip;
        }

        public int getRet() {
            return ret;
        }

        @Override
        public void run() {
            Process p = null;
            try {
                p = Runtime.getRuntime().exec(new String[] {"/system/bin/ping", "-c", "1", "--", ip});
                int status = p.waitFor();
                if(status != 0) {
                    // The -2 can still be overwritten below if the output does contain an "avg"
                    // line.
                    ret = -2;
                }
                InputStream input = p.getInputStream();
                BufferedReader buf = new BufferedReader(new InputStreamReader(input));
                String str;
                while((str = buf.readLine()) != null) {
                    if(str.contains("avg")) {
                        // summary line "min/avg/max/mdev = a/b/c/d": index 4 is the average
                        String[] temps = str.split("\\/");
                        // For "rtt min/avg/max/mdev = 10.1/12.5/15.0/2.1 ms" the split gives
                        // "12.5" at index 4, and the cast truncates it to 12.
                        ret = (int) Double.parseDouble(temps[4]);
                        break;
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
                ret = -1;
            } finally {
                if (p != null) {
                    // destroy runs on every path, including after an exception, so no ping process
                    // is left behind.
                    p.destroy();
                }
            }
        }
    }
}
