/*
 * Supplies no-op defaults for all five hooks, so every plugin can receive each one. Since
 * onActivityResult reaches every plugin, each must filter by its own request codes.
 */
package com.xm.hall.plugins;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of every plugin. PluginsManager hands each one the activity and its lifecycle; a plugin
 * overrides only the calls it needs.
 */
public abstract class AbstractActivityPlugin {
    public void initActivity(Cocos2dxActivity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
