/*
 * Fetches the user's friends from the me/friends graph path on a new thread and returns them to
 * Lua. The callback sends {"success":true,"params":...}, where params is the response's data field
 * as a string, or an empty string when the response carries no JSON. It then releases the Lua
 * function.
 */
package com.xm.hall.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendsAction implements DoAction {
	public void action(Map<String, Object> params) {
		Log.d("GetFriendsAction", params.toString());
		// The Lua function id is kept final so that the request callback can capture it.
		final int luaCallbackFunction = (int)params.get("callback");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Dereferences the current token; FacebookService calls an action only once a token exists
        // or a login has succeeded.
        Log.d("GetFriendsAction", "accessToken permission:" + accessToken.getPermissions().toString());
        final GraphRequest request = GraphRequest.newGraphPathRequest(
        		accessToken,
        		"me/friends",
        		new GraphRequest.Callback() {      
        		    @Override
        		    public void onCompleted(GraphResponse response) {
            		    Log.d("GetFriendsAction", "onCompleted");
        		        JSONObject objects = response.getJSONObject();
        		        JSONObject result = new JSONObject();
        		        try
        		        {
        		            result.put("success", true);
        		            String friendsData = "";
        		            if (objects != null)
                            {
                                // A JSON error while reading data skips the Lua call, but the
                                // finally block still releases the function.
                                friendsData = objects.getString("data");
                            }
        		            result.put("params", friendsData);
        		            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result.toString());
        		        }
        		        catch (JSONException e)
        		        {
        		            e.printStackTrace();
        		        }
        		        finally
        		        {
        		            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
        		        }
        		    }   
        		});
        
        Bundle parameters = new Bundle();
        // Limits the fields returned for each friend.
        parameters.putString("fields", "id,name,picture,gender,link,third_party_id");
        request.setParameters(parameters);
        
        // executeAndWait blocks until the response arrives, so the request runs on a new thread
        // rather than on the caller's thread.
        new Thread() {
            @Override
            public void run() {
                request.executeAndWait();
            }
        }.start();
    }
}
