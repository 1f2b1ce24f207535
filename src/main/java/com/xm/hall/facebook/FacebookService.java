/*
 * Routes a request to an action class, creating one instance per class name on first use and
 * caching it in a shared map. Before the action runs, it checks the current access token. With no
 * token or an expired one, it starts a login with read permissions and runs the action only from
 * the login success callback; otherwise it runs the action at once. On login cancel or error, the
 * Lua function under "callback" is released without being called.
 */
package com.xm.hall.facebook;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.xm.hall.plugins.PluginsManager;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class FacebookService {
	/**
	 * Keyed by class name and shared across all calls, so one instance serves every later request
	 * for the same class.
	 */
	private static Map<String, DoAction> doActionMap = new Hashtable<String, DoAction>();
	public static void doAction(Class clazz, final Map<String, Object> params) {
		final String actionName = clazz.getName();
		if (!doActionMap.containsKey(actionName)) {
			try {
				// If instantiation throws, the error is printed and nothing is stored, so the
				// class is tried again on the next call.
				doActionMap.put(actionName, (DoAction)clazz.newInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null)
        {
            Log.d("FacebookService", String.format("accessToken == null %b, accessToken.isExpired() %b, permissions public_profile %b, permissions user_friends %b,  permissions read_custom_friendlist %b",
            		accessToken == null,
                    accessToken.isExpired(),
                    accessToken.getPermissions().contains("public_profile"),
                    accessToken.getPermissions().contains("user_friends"),
                    accessToken.getPermissions().contains("read_custom_friendlists")
            ));
        }
        else
        {
            Log.d("FacebookService", "accessToken == null");
        }

		if (accessToken == null || accessToken.isExpired()) {
            FacebookPlugin facebookPlugin = (FacebookPlugin)PluginsManager.getInstance().getPlugin(FacebookPlugin.class);
            // Replaces the plugin's single login callback, so the action and params captured here
            // run when this login attempt succeeds.
            facebookPlugin.setLoginCallback(new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					doActionMap.get(actionName).action(params);
				}
				@Override
				public void onCancel() {
					// The params may carry a Lua function id under "callback"; it is released here
					// because the action, which would otherwise release it, never runs.
					if (params.containsKey("callback")) {
						int luaCallbackFunction = (int)params.get("callback");
		            	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
					}
				}
				@Override
				public void onError(FacebookException error) {
					if (params.containsKey("callback")) {
						int luaCallbackFunction = (int)params.get("callback");
		            	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
					}
					Toast.makeText(AppActivity.getContext(), "Login error", Toast.LENGTH_SHORT).show();
					error.printStackTrace();
				}
			});
            // Starts the login flow on the host activity; the result comes back through
            // FacebookPlugin.onActivityResult into the callback set above.
            LoginManager.getInstance().logInWithReadPermissions(
            		(Activity)AppActivity.getContext(),
            		Arrays.asList(
                    		"public_profile",
                    		"user_friends",
                    		"email"
                    ));
		}
		else {
			doActionMap.get(actionName).action(params);
		}
	}
	/**
	 * Clears the SDK login state, so the next doAction finds no current token and logs in again.
	 */
	public static void logOut()
    {
        LoginManager.getInstance().logOut();
    }
}
