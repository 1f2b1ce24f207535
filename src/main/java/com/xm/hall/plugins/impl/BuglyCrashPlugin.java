/*
 * Starts the crash reporter with the application context once the activity is handed over, and
 * uses no other lifecycle hook.
 */
package com.xm.hall.plugins.impl;

import com.tencent.bugly.crashreport.CrashReport;
import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BuglyCrashPlugin extends AbstractActivityPlugin {

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        CrashReport.initCrashReport(activity.getApplicationContext(), "YOUR_APP_ID", false);
    }
}
