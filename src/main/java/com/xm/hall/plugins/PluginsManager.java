/*
 * Forwards each activity lifecycle call to every registered plugin in registration order. Plugins
 * are keyed by their concrete class, so callers can look one up with getPlugin.
 */
package com.xm.hall.plugins;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds one plugin per class, in the order they were added, and hands them the activity and its
 * lifecycle. Adding a plugin of a class already held replaces the old one.
 */
public class PluginsManager {
    private static PluginsManager instance = new PluginsManager();
    /**
     * Putting a key that is already present keeps the plugin's original position in iteration
     * order while swapping in the new instance.
     */
    private Map<Class, AbstractActivityPlugin> plugins = new LinkedHashMap<>();

    public static PluginsManager getInstance() {
        return instance;
    }

    public void addPlugin(AbstractActivityPlugin plugin) {
        // The key is the runtime class, so getPlugin finds the plugin only with that exact class,
        // not with AbstractActivityPlugin or any other superclass.
        plugins.put(plugin.getClass(), plugin);
    }

    /**
     * @return the registered plugin of that class, or null when none is
     */
    public AbstractActivityPlugin getPlugin(Class clazz) {
        return plugins.get(clazz);
    }

    public void initActivity(Cocos2dxActivity activity) {
        // Only plugins added before this call receive the activity; a plugin added later is never
        // handed it unless this runs again.
        for (AbstractActivityPlugin plugin : plugins.values()) {
            plugin.initActivity(activity);
        }
    }

    public void onResume() {
        for (AbstractActivityPlugin plugin : plugins.values()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (AbstractActivityPlugin plugin : plugins.values()) {
            plugin.onPause();
        }
    }

    public void onDestroy() {
        for (AbstractActivityPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AbstractActivityPlugin plugin : plugins.values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
