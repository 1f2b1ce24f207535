/*
 * Requests the logged-in user's profile with a me request on a new thread and hands the outcome to
 * Lua through FacebookPlugin's handler. The callback packs the Lua function id and a success flag
 * into a bundle. On success it adds the user id as uniqueFlag, the profile JSON as params and the
 * device info from DeviceInfoPlugin. It then posts the bundle as a message, so the handler builds
 * the Lua result and releases the function.
 */
package com.xm.hall.facebook;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.DeviceInfoPlugin;

import java.util.Map;

import org.json.JSONObject;

public class LoginAction implements DoAction {
	public void action(Map<String, Object> params) {
		
		final int luaCallbackFunction = (int)params.get("callback");
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final GraphRequest request = GraphRequest.newMeRequest(
        		accessToken,
        		new GraphRequest.GraphJSONObjectCallback() {      
        		    @Override
        		    public void onCompleted(JSONObject object, GraphResponse response) {
        		    	FacebookPlugin facebookPlugin = (FacebookPlugin)PluginsManager.getInstance().getPlugin(FacebookPlugin.class);
        		    	Message msg = new Message(); 
        		    	Bundle b = new Bundle();// 存放数据
        		    	b.putInt("luaCallbackFunction", luaCallbackFunction);
        		    	// An error in the response sends success false with no other data.
        		    	if (response.getError() != null) {
							b.putBoolean("success", false);
            		    	Log.e("LoginAction", response.getError().toString());
        		    	} else {
        		    		DeviceInfoPlugin deviceInfoPlugin = (DeviceInfoPlugin)PluginsManager.getInstance().getPlugin(DeviceInfoPlugin.class);

	        		        try {
								// success is set first, so an exception while reading the profile
								// still reports success, and any field not yet stored is absent
								// from the bundle.
								b.putBoolean("success", true);
	        		        	String userId = object.get("id").toString();
	        		        	b.putString("uniqueFlag", userId);
	        		        	b.putString("params", object.toString());
								b.putString("deviceInfo", deviceInfoPlugin.getDeviceInfoByJson());
        		        	} catch (Exception e) {
	        		        	e.printStackTrace();
	        		        }
        		    	}
        		    	msg.setData(b);
        		    	// Passing the bundle through the handler moves the Lua call and the
        		    	// release onto the handler's thread instead of the request thread.
        		    	facebookPlugin.getLuaCallbackHandler().sendMessage(msg);
        		    }
        		});
        
        Bundle parameters = new Bundle();
        // Profile fields to request; id is read back as uniqueFlag.
        parameters.putString("fields", "id,name,picture,gender,email,age_range,link,third_party_id");
        request.setParameters(parameters);
        
        new Thread() {
            @Override
            public void run() {
                request.executeAndWait();
            }
        }.start();
    }
}
