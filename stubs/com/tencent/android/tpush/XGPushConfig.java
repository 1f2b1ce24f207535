// Stand-in for the XinGe push SDK's settings (XinGe can't be had here): it logs each setting.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushConfig {
    private static final String TAG = "XGPushConfig";

    public static void enableDebug(Context context, boolean debugMode) {
        Log.d(TAG, "enableDebug " + debugMode);
    }

    public static void setInstallChannel(Context context, String channel) {
        Log.d(TAG, "setInstallChannel " + channel);
    }

    public static void setGameServer(Context context, String server) {
        Log.d(TAG, "setGameServer " + server);
    }
}
