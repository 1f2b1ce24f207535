/*
 * Runs the base class's launch and prints every log line captured from it as "tag: message",
 * asserting nothing.
 */
package com.xm.hall;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app: `mvn -q test -Dtest=StartApp` builds AppActivity as Android launches it, lets
 * the main looper run and prints the log. Plain `mvn test` does not run it.
 */
public class StartApp extends LuaTestBase {
    @Test
    public void start() {
        // The launch has already happened in LuaTestBase's @Before, so the log holds the whole
        // start.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
