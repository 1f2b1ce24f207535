/*
 * Hosts the game and relays its lifecycle to the plugins. onCreate runs the third-party setup and
 * hands the activity to every plugin, and each later callback reaches the plugins after the base
 * activity has done its own handling.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.xm.hall.ThirdSDKUtils;
import com.xm.hall.plugins.PluginsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdSDKUtils.init();
        // Plugins that are not yet added when this runs are never handed the activity.
        PluginsManager.getInstance().initActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginsManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PluginsManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginsManager.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first; each plugin then checks the request code and
        // ignores results that are not its own.
        super.onActivityResult(requestCode, resultCode, data);
        PluginsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
