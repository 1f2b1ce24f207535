// Stand-in for the Bugly crash reporter (Bugly can't be had here): it writes what it is given to
// the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initCrashReport " + appId);
    }

    public static void postCatchedException(Throwable thr) {
        Log.e(TAG, "postCatchedException", thr);
    }
}
