/*
 * Reports a coarse signal level for Lua. It asks the connectivity service which network is active,
 * then reads either the Wi-Fi RSSI or the telephony signal strength.
 */
package com.xm.hall.plugins.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NetSignalStrengthPlugin extends AbstractActivityPlugin {

    private Cocos2dxActivity activity = null;

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    /**
     * the signal level, 0 to 4, of the current connection: Wi-Fi from its RSSI, mobile from the
     * telephony signal strength; 0 when there is none
     */
    public int getNetStrength() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // calculateSignalLevel sorts the RSSI into 5 buckets, so the result is 0 to 4, and a
            // stronger RSSI gives a higher level.
            return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5);
        }
        // Every active network that is not Wi-Fi, not only mobile data, falls through to the
        // telephony reading.
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        SignalStrength strength = tm.getSignalStrength();
        return strength == null ? 0 : strength.getLevel();
    }
}
