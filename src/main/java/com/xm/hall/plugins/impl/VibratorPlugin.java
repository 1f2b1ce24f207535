/*
 * Runs a vibration pattern through the system vibrator service, reached via the stored activity.
 */
package com.xm.hall.plugins.impl;

import android.content.Context;
import android.os.Vibrator;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VibratorPlugin extends AbstractActivityPlugin {

    private Cocos2dxActivity activity = null;

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    /**
     * @param repeat index in pattern to repeat from, -1 for no repeat
     */
    public void vibrate(long[] pattern, int repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate times in milliseconds, starting with a wait, so
        // {500, 500, 500} waits 500, buzzes 500 and waits 500.
        vibrator.vibrate(pattern, repeat);
    }
}
