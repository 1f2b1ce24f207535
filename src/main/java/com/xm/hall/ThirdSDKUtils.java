/*
 * Gathers the static methods that Lua calls for third-party services: crash reporting, analytics,
 * push, Facebook, payment, ads and sharing by mail or WhatsApp, plus shell file helpers. init
 * fills the PluginsManager registry, and most other methods fetch their plugin back by class, so
 * init has to run before them. Facebook calls go through FacebookService.doAction instead. Each
 * passes an action class and a map whose "callback" key holds the Lua callback id and whose
 * "params" key holds the raw JSON text. Push state is read from static fields on MessageReceiver.
 */
package com.xm.hall;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.xm.hall.facebook.AppInviteAction;
import com.xm.hall.facebook.FacebookPlugin;
import com.xm.hall.facebook.FacebookService;
import com.xm.hall.facebook.GameRequestAction;
import com.xm.hall.facebook.GetFriendsAction;
import com.xm.hall.facebook.InvitableFriendsAction;
import com.xm.hall.facebook.LoginAction;
import com.xm.hall.facebook.ShareAction;
import com.xm.hall.facebook.SharePhotoAction;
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
import com.xm.hall.xingepush.receiver.MessageReceiver;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDKUtils {
    /**
     * Later methods look plugins up by these concrete classes and cast the result, so every plugin
     * class they cast to has to be added here.
     */
    public static void init() {
        PluginsManager.getInstance().addPlugin(new FacebookPlugin());
        PluginsManager.getInstance().addPlugin(new BuglyCrashPlugin());
        PluginsManager.getInstance().addPlugin(new DeviceInfoPlugin());
        PluginsManager.getInstance().addPlugin(new VibratorPlugin());
        PluginsManager.getInstance().addPlugin(new NetSignalStrengthPlugin());
        PluginsManager.getInstance().addPlugin(new FlurryPlugin());
        PluginsManager.getInstance().addPlugin(new XinGePushPlugin());
        PluginsManager.getInstance().addPlugin(new ImagePickerPlugin());
        PluginsManager.getInstance().addPlugin(new WhatsAppPlugin());
        PluginsManager.getInstance().addPlugin(new MailPlugin());
        PluginsManager.getInstance().addPlugin(new WebParamPlugin());
        PluginsManager.getInstance().addPlugin(new UCPayPlugin());
        PluginsManager.getInstance().addPlugin(new UCAdsPlugin());
    }

    public static void vibrate() {
        VibratorPlugin vibratorPlugin = (VibratorPlugin)PluginsManager.getInstance().getPlugin(VibratorPlugin.class);
        // The three values and the -1 are passed to VibratorPlugin unchanged, and that plugin
        // decides what they mean.
        long[] pattern = { 500,500,500};
        vibratorPlugin.vibrate(pattern, -1);
    }

    public static boolean chmod777(String path) {
        boolean result = false;
        try {
            // -R applies the mode to everything beneath path. "--" stops a path that starts with a
            // dash from being read as an option.
            String[] command = {"chmod", "-R", "777", "--", path};
            Log.i("chmod777", "command = chmod -R 777 " + path);
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            // true means only that the chmod process was started; its exit status is never read.
            result = true;
        } catch (Exception e) {
            Log.i("chmod777", "chmod fail!!!!");
            e.printStackTrace();
        }
        return result;
    }

    public static void clearnDir(String path) {
        Runtime runtime = Runtime.getRuntime();
        try {
            // waitFor makes chmod finish before rm is launched. rm itself is started without
            // waiting, so the directory may still exist when this method returns.
            runtime.exec(new String[] {"chmod", "-R", "777", "--", path}).waitFor();
            runtime.exec(new String[] {"rm", "-r", "--", path});
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(String eventId, String params) {
        try {
            Log.d("ThirdSDKUtils onEvent", params);
            FlurryPlugin flurryPlugin = (FlurryPlugin) PluginsManager.getInstance().getPlugin(FlurryPlugin.class);
            // params must be the text of a JSON object. Malformed text throws JSONException, and
            // then the event is not logged.
            JSONObject eventParams = new JSONObject(params);
            HashMap<String, String> fparams = new HashMap<>();
            Iterator<String> iterator = eventParams.keys();
            while(iterator.hasNext()) {
                String item = iterator.next();
                // Every value is flattened with toString, so {"level":3,"won":true} becomes
                // level="3" and won="true". Nested objects arrive as their JSON text.
                fparams.put(item, eventParams.get(item).toString());
            }
            flurryPlugin.logEvent(eventId, fparams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the map the same way as onEvent, but hands it to logEventTime. onEventTimeEnd
     * passes a map built the same way to endTimedEvent.
     */
    public static void onEventTime(String eventId, String params) {
        try {
            Log.d("ThirdSDKUtils onEvent", params);
            FlurryPlugin flurryPlugin = (FlurryPlugin) PluginsManager.getInstance().getPlugin(FlurryPlugin.class);
            JSONObject eventParams = new JSONObject(params);
            HashMap<String, String> fparams = new HashMap<>();
            Iterator<String> iterator = eventParams.keys();
            while(iterator.hasNext()) {
                String item = iterator.next();
                fparams.put(item, eventParams.get(item).toString());
            }
            flurryPlugin.logEventTime(eventId, fparams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onEventTimeEnd(String eventId, String params) {
        try {
            Log.d("ThirdSDKUtils onEvent", params);
            FlurryPlugin flurryPlugin = (FlurryPlugin) PluginsManager.getInstance().getPlugin(FlurryPlugin.class);
            JSONObject eventParams = new JSONObject(params);
            HashMap<String, String> fparams = new HashMap<>();
            Iterator<String> iterator = eventParams.keys();
            while(iterator.hasNext()) {
                String item = iterator.next();
                fparams.put(item, eventParams.get(item).toString());
            }
            flurryPlugin.endTimedEvent(eventId, fparams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * just record the exception
     */
    public static void throwException(String msg) {
        // The exception is built here but never thrown. CrashReport records it as a caught
        // exception, and the caller carries on.
        CrashReport.postCatchedException(new Exception(msg));
    }

    /**
     * just in logcat print a error log
     * @param msg the message to log
     */
    public static void logError(String msg) {
        Log.e("ERROR", msg);
    }

    /**
     * when user login, call this function, it can get some device info
     * return a json, include:
     * success bool, the login success or not
     * uniqueFlag string, the device's identifier
     * params string, always empty
     * deviceInfo json, detail info about the device
     */
    public static void login(int type, int callbackId) {
        Log.d("ThirdSDKUtils", String.format("type:%d params:%d", type, callbackId));
        // Type 2 hands the Lua callback to the Facebook LoginAction, which answers it itself. Any
        // type other than 1 or 2 answers at once with device data.
        switch(type) {
            case 1:
                break;
            case 2: // facebook login
            {
                Map<String, Object> pa = new HashMap<>();
                pa.put("callback", callbackId);
                FacebookService.doAction(LoginAction.class, pa);
            }
                break;
            default:
            {
                JSONObject jresult = new JSONObject();
                try {
                    DeviceInfoPlugin deviceInfoPlugin = (DeviceInfoPlugin) PluginsManager.getInstance().getPlugin(DeviceInfoPlugin.class);
                    jresult.put("success", true);
                    jresult.put("uniqueFlag", deviceInfoPlugin.getDeviceID());
                    jresult.put("params", "");
                    jresult.put("deviceInfo", deviceInfoPlugin.getDeviceInfoByJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called even when a JSONException stopped the fill partway, so Lua may get an
                // object missing the later keys. The handle is released right after the call.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, jresult.toString());
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
            }
                break;
        }
    }

    public static void getRunReason(int callbackId) {
        // isPushRun chooses "push" or an empty string as the run reason.
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, MessageReceiver.isPushRun ? "push" : "");
        Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
    }

    public static void getFriends(int callbackId) {
        Log.d("ThirdSDKUtils", String.format("params:%d", callbackId));
        Map<String, Object> pa = new HashMap<>();
        pa.put("callback", callbackId);
        FacebookService.doAction(GetFriendsAction.class, pa);
    }

    public static void share(String params) {
        Map<String, Object> pa = new HashMap<>();
        pa.put("params", params);
        // share, sharePhoto and appInvite carry no callback, only the "params" JSON text for the
        // action.
        FacebookService.doAction(ShareAction.class, pa);
    }

    public static void sharePhoto(String params) {
        Map<String, Object> pa = new HashMap<>();
        pa.put("params", params);
        FacebookService.doAction(SharePhotoAction.class, pa);
    }

    public static void invitableFriends(int callbackId) {
        Map<String, Object> pa = new HashMap<>();
        pa.put("callback", callbackId);
        FacebookService.doAction(InvitableFriendsAction.class, pa);
    }

    public static void request(String strJson, int callbackId) {
        Map<String, Object> pa = new HashMap<>();
        // request is the only Facebook call here that sends both the "params" and the "callback"
        // keys.
        pa.put("params", strJson);
        pa.put("callback", callbackId);
        FacebookService.doAction(GameRequestAction.class, pa);
    }

    public static void appInvite(String params) {
        Map<String, Object> pa = new HashMap<>();
        pa.put("params", params);
        FacebookService.doAction(AppInviteAction.class, pa);
    }

    public static void logout(int type) {
        switch (type) {
            // Listing default first does not change the matching: only type 2 logs out, and it
            // logs out of Facebook.
            default:
                break;
            case 2:
            {
                FacebookService.logOut();
            }
            break;
        }
    }

    public static void bindAccountWithXinGePush(String account) {
        XinGePushPlugin plugin = (XinGePushPlugin)PluginsManager.getInstance().getPlugin(XinGePushPlugin.class);
        plugin.registerPush(account);
    }

    public static void setTagWithXinGePush(String tag) {
        XinGePushPlugin plugin = (XinGePushPlugin)PluginsManager.getInstance().getPlugin(XinGePushPlugin.class);
        plugin.setPushTag(tag);
    }

    public static void checkPopParam() {
        // Sends the stored push payload to the Lua global Open_MyApp_Pop, or an empty string when
        // nothing is stored.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("Open_MyApp_Pop", (MessageReceiver.xgPushedJson == null) ? "" : MessageReceiver.xgPushedJson);
        // Clearing after the call delivers each payload only once; a second call sends an empty
        // string.
        MessageReceiver.xgPushedJson = null;
    }

    public static void pay(String params, int callbackId) {
        UCPayPlugin plugin = (UCPayPlugin)PluginsManager.getInstance().getPlugin(UCPayPlugin.class);
        plugin.pay(params, callbackId);
    }

    public static void setAppsPlyerAppUserId(String id) {
    }

    public static void onAppsPlyerPayEvent(int amount) {
    }

    public static void sendWhatsApp(String subject, String text) {
        WhatsAppPlugin plugin = (WhatsAppPlugin)PluginsManager.getInstance().getPlugin(WhatsAppPlugin.class);
        plugin.sendWhatsApp(subject, text);
    }

    public static void sendMail(String receivers, String subject, String text) {
        MailPlugin plugin = (MailPlugin)PluginsManager.getInstance().getPlugin(MailPlugin.class);
        plugin.sendMail(receivers, subject, text);
    }

    public static void showAd() {
        UCAdsPlugin plugin = (UCAdsPlugin)PluginsManager.getInstance().getPlugin(UCAdsPlugin.class);
        plugin.showAd();
    }

    public static boolean isAdShow() {
        UCAdsPlugin plugin = (UCAdsPlugin)PluginsManager.getInstance().getPlugin(UCAdsPlugin.class);
        // The result comes from checkLoaded, so it reports whether an ad is loaded rather than
        // whether one is on screen.
        return plugin.checkLoaded();
    }
}
