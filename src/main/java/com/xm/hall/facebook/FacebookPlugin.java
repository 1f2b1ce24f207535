/*
 * Activity plugin that sets up the Facebook SDK when the host activity is attached. It owns the
 * one CallbackManager that both login and game request results pass through, and relays those
 * results to whichever callbacks were last set with setLoginCallback and setRequestCallback.
 * Activity results must be forwarded through onActivityResult for those callbacks to fire. Resume
 * and pause switch app event logging on and off. The inner handler turns a bundle from a
 * background request into a JSON string for a Lua function and then releases that function.
 * initActivity must run first, because it creates the manager and the dialog.
 */
package com.xm.hall.facebook;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.widget.GameRequestDialog;
import com.xm.hall.plugins.AbstractActivityPlugin;

import java.security.MessageDigest;

import net.iharder.Base64;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPlugin extends AbstractActivityPlugin
{
    /**
     * Created in initActivity; onActivityResult dereferences it, so it is null until then.
     */
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;
    /**
     * Kept for runGLThread, which posts work to the Cocos2d-x GL thread.
     */
    private Cocos2dxActivity activity = null;
    /**
     * Only one listener is held at a time; each setter call replaces the previous one, so a later
     * request takes over from an earlier pending one.
     */
    private FacebookCallback loginCallback;
    private FacebookCallback requestCallback;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the plugin; messages sent from request threads are handled there.
     */
    private LuaCallbackHandler luaCallbackHandler = new LuaCallbackHandler();

    public GameRequestDialog getGameRequestDialog()
    {
        return requestDialog;
    }
    
    public void setLoginCallback(FacebookCallback callback)
    {
        loginCallback = callback;
    }
    
    public void setRequestCallback(FacebookCallback callback)
    {
        requestCallback = callback;
    }

    @Override
    public void initActivity(Cocos2dxActivity activity)
    {
        this.activity = activity;

        // The SDK is initialized before the callback manager and dialog below are created.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        callbackManager = CallbackManager.Factory.create();


        // The login callback is registered once here; each result is passed on to loginCallback
        // when one is set.
        LoginManager.getInstance().registerCallback(callbackManager,  new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Toast.makeText(activity, "Great! You've logged in.", Toast.LENGTH_SHORT).show();
                if (loginCallback != null)
                {
                    loginCallback.onSuccess(loginResult);
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null)
                {
                    loginCallback.onCancel();
                }
                // The cancel toast is shown whether or not a login callback is set.
                Toast.makeText(AppActivity.getContext(), "We met some problems, please try again later.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                if (loginCallback != null)
                {
                    loginCallback.onError(exception);
                }
            }
        });

        requestDialog = new GameRequestDialog(activity);
        // Game request results follow the same relay pattern into requestCallback; when none is
        // set they are dropped.
        requestDialog.registerCallback(callbackManager,new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        if (requestCallback != null)
                        {
                            requestCallback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (requestCallback != null)
                        {
                            requestCallback.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (requestCallback != null)
                        {
                            requestCallback.onError(error);
                        }
                    }
                });
        // Logs a Base64-encoded SHA digest of each signing certificate of this package; any
        // failure is swallowed so that initialization still completes.
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = Base64.encodeBytes(md.digest());
                Log.w("MainActivity", "key========" + key);
            }
        } catch (Exception e) {
        }
    }

    public LuaCallbackHandler getLuaCallbackHandler(){
        return  luaCallbackHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Feeds activity results into the manager so that the login and request callbacks
        // registered in initActivity are called.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {

    }
    
    @Override
    public void onResume()
    {
    	// activateApp and deactivateApp bracket the time the app is in the foreground for app
    	// event logging.
    	AppEventsLogger.activateApp(AppActivity.getContext());
    }
    
    @Override
    public void onPause()
    {
    	AppEventsLogger.deactivateApp(AppActivity.getContext());
    }
    
    public void runGLThread(Runnable run)
    {
    	// Runs the given task on the Cocos2d-x GL thread; it needs initActivity to have set
    	// activity.
    	activity.runOnGLThread(run);
    }

    /**
     * Delivers one result bundle to Lua. A success adds uniqueFlag, params and deviceInfo to the
     * JSON, while a failure sends just {"success":false}.
     */
    class LuaCallbackHandler extends Handler
    {
        public LuaCallbackHandler(){
            super();
        }
        public LuaCallbackHandler(Looper looper){
            super(looper);
        }
        // 接受数据并回调 Lua
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            // A missing key reads as 0 for the function id and false for success, which are the
            // Bundle defaults.
            int luaCallbackFunction = b.getInt("luaCallbackFunction");
            boolean success = b.getBoolean("success");
            JSONObject result = new JSONObject();
            try
            {
            	if (success)
            	{
            		result.put("success", true);
            		result.put("uniqueFlag", b.getString("uniqueFlag"));
            		result.put("params", b.getString("params"));
            		result.put("deviceInfo", b.getString("deviceInfo"));
            	}
            	else
            	{
            		result.put("success", false);
            	}
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Released in finally, so the Lua function is freed after this call even if
                // building the JSON throws; it cannot be called again afterwards.
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            }
            Log.w("FacebookPlugin", "------------------------------call back login lua ------------------------------");
        }
    }
}
