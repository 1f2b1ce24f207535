/*
 * Reads the device's identity for Lua. getDeviceID reads the Android id from secure settings
 * through the activity stored by initActivity, while getDeviceInfoByJson uses only static build
 * fields.
 */
package com.xm.hall.plugins.impl;

import android.os.Build;
import android.provider.Settings;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoPlugin extends AbstractActivityPlugin {

    private Cocos2dxActivity activity = null;

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    /**
     * the device's Android id
     */
    public String getDeviceID() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * a json describing the device: model, manufacturer, Android version and SDK level
     */
    public String getDeviceInfoByJson() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("version", Build.VERSION.RELEASE);
            // sdk is stored as a number, for example 35, while the other three fields are strings;
            // a JSONException still returns the fields already put.
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }
}
