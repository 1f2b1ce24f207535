/*
 * Makes one launch and checks that each plugin class is registered with PluginsManager and that
 * its setup with the activity left a trace, mostly in the stub SDKs' log tags. It then drives the
 * lifecycle through the controller: pause and resume must reach Facebook's app events and the push
 * manager. An activity result must reach the image picker plugin, and the final destroy must make
 * the pay SDK exit. The order matters, because each log assertion counts on the lines written by
 * the steps before it.
 */
package com.xm.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xm.hall.facebook.FacebookPlugin;
import com.xm.hall.image.ImagePickerPlugin;
import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.BuglyCrashPlugin;
import com.xm.hall.plugins.impl.DeviceInfoPlugin;
import com.xm.hall.plugins.impl.FlurryPlugin;
import com.xm.hall.plugins.impl.MailPlugin;
import com.xm.hall.plugins.impl.NetSignalStrengthPlugin;
import com.xm.hall.plugins.impl.UCAdsPlugin;
import com.xm.hall.plugins.impl.UCPayPlugin;
import com.xm.hall.plugins.impl.VibratorPlugin;
import com.xm.hall.plugins.impl.WebParamPlugin;
import com.xm.hall.plugins.impl.WhatsAppPlugin;
import com.xm.hall.plugins.impl.XinGePushPlugin;

import org.junit.Test;

public class StartTest extends LuaTestBase {
    @Test
    public void launchRegistersEveryPluginAndHandsItTheActivityAndItsLifecycle() {
        // Every plugin PluginsManager must hold after launch; a plugin added to the app and its
        // lifecycle needs a matching entry here.
        Class[] plugins = {FacebookPlugin.class, BuglyCrashPlugin.class, DeviceInfoPlugin.class,
                VibratorPlugin.class, NetSignalStrengthPlugin.class, FlurryPlugin.class, XinGePushPlugin.class,
                ImagePickerPlugin.class, WhatsAppPlugin.class, MailPlugin.class, WebParamPlugin.class,
                UCPayPlugin.class, UCAdsPlugin.class};
        for (Class plugin : plugins) {
            assertNotNull(plugin.getName(), PluginsManager.getInstance().getPlugin(plugin));
        }
        // what the plugins do when handed the activity
        FacebookPlugin facebook = (FacebookPlugin) PluginsManager.getInstance().getPlugin(FacebookPlugin.class);
        assertNotNull(facebook.getGameRequestDialog());
        assertTrue(log("CrashReport").contains("initCrashReport"));
        assertTrue(log("FlurryAgent").contains("init"));
        assertTrue(log("XGPushConfig").contains("setGameServer arab"));
        assertTrue(log("SDKCore").contains("initSDK"));
        assertTrue(log("UCPayPlugin").contains("init successful"));
        assertTrue(ThirdSDKUtils.isAdShow());
        assertTrue(((XinGePushPlugin) PluginsManager.getInstance().getPlugin(XinGePushPlugin.class)).isActive());
        // A bare file name is resolved against the app's files dir.
        assertEquals(activity.getFilesDir() + "/a.png", ((ImagePickerPlugin) PluginsManager.getInstance()
                .getPlugin(ImagePickerPlugin.class)).getFileFullPath("a.png"));

        // Exactly one activation after setup, so the whole log is compared.
        assertEquals("activateApp", log("AppEventsLogger"));
        controller.pause();
        assertTrue(log("AppEventsLogger").endsWith("deactivateApp"));
        assertTrue(log("XGPushManager").contains("onActivityStoped"));
        controller.resume();
        // Pause logs deactivateApp and resume logs a second activateApp.
        assertTrue(log("AppEventsLogger").endsWith("activateApp\nactivateApp"));

        // an activity result reaches the plugins: a cancelled photo pick releases Lua's handle
        ImageUtils.openPhoto(7);
        answer(nextStarted(), Activity.RESULT_CANCELED, null);
        // Equality with the whole bridge log also shows that Lua got no answer for id 7 before the
        // release.
        assertEquals("releaseLuaFunction 7", lua());

        // Only the full teardown to destroy makes the pay SDK log exitSDK.
        controller.pause().stop().destroy();
        assertTrue(log("SDKCore").contains("exitSDK"));
    }
}
