/*
 * Sends a game request through the plugin's shared dialog, built from the optional message and
 * userid fields of the JSON "params" string. Before the dialog is shown, a request callback is
 * installed that reports to the Lua function id under "callback". On success it sends
 * {"success":true,"params":...} with the result's string form, and on cancel or error it sends
 * {"success":false}. Every path releases the Lua function after the call.
 */
package com.xm.hall.facebook;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.xm.hall.plugins.PluginsManager;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRequestAction implements DoAction {
	public void action(Map<String, Object> params) {
		String jsonString = (String)params.get("params");
		// Requires an Integer under "callback"; unboxing a missing entry throws before any dialog
		// is shown.
		final int luaCallbackFunction = (int)params.get("callback");

        FacebookPlugin facebookPlugin = (FacebookPlugin)PluginsManager.getInstance().getPlugin(FacebookPlugin.class);
        // Set before show so that this dialog's result reaches this request's Lua function; it
        // replaces any earlier request callback.
        facebookPlugin.setRequestCallback(new FacebookCallback<GameRequestDialog.Result>(){

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				JSONObject res = new JSONObject();
				try {
					res.put("success", true);
					res.put("params", result.toString());
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, res.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Released in finally, so the function is freed even if the call into Lua
					// throws.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
				}
			}

			@Override
			public void onCancel() {
				JSONObject res = new JSONObject();
				try {
					res.put("success", false);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, res.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
				}
			}

			@Override
			public void onError(FacebookException error) {
				JSONObject res = new JSONObject();
				try {
					res.put("success", false);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, res.toString());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
				}
			}});
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		// A parse error is printed, and the dialog is still shown with whatever fields were set
		// before the error.
		try
        {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("message"))
            {
            	String message = json.getString("message");
                Log.d("GameRequestAction", String.format("message:%s",  message));
                if (message != null)
                {
                	builder.setMessage(message);
                }
            }
            if (json.has("userid"))
            {
            	String userid = json.getString("userid");
                Log.d("GameRequestAction", String.format("userid:%s", userid));
                if (userid != null)
                {
                	// A single recipient id, passed on as given.
                	builder.setTo(userid);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
		FacebookPlugin plugin = (FacebookPlugin)PluginsManager.getInstance().getPlugin(FacebookPlugin.class);
        // Uses the same dialog instance that FacebookPlugin registered with its callback manager,
        // so the result flows to the callback set above.
        plugin.getGameRequestDialog().show(builder.build()); 
    }
}
