/*
 * Fetches the me/invitable_friends graph path and returns its data array to Lua as a JSON string
 * under params, with success set to true. When the response has no JSON object, params is left
 * out. The request runs with executeAndWait on the calling thread, which blocks until the response
 * arrives. Any exception skips the Lua call, and the finally block still releases the function.
 */
package com.xm.hall.facebook;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class InvitableFriendsAction implements DoAction {
	public void action(Map<String, Object> params) {
		Log.d("InvitableFriendsAction", "InvitableFriendsAction");
		final int luaCallbackFunction = (int)params.get("callback");

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        GraphRequest request = GraphRequest.newGraphPathRequest(
        		accessToken,
        		"me/invitable_friends",
        		new GraphRequest.Callback() {      
        		    @Override
        		    public void onCompleted(GraphResponse response) {
            		    Log.d("InvitableFriendsAction", String.valueOf(response.getJSONObject()));
        		        JSONObject res = response.getJSONObject();
        		        JSONObject result = new JSONObject();
        		        try
        		        {
        		            result.put("success", true);
        		            if (res != null)
                            {
                                // getJSONArray throws if data is missing or is not an array; the
                                // catch below absorbs that.
                                String params = res.getJSONArray("data").toString();
                                result.put("params", params);
                            }
        		            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result.toString());
        		        }
        		        catch (Exception e)
        		        {
        		            e.printStackTrace();
        		        }
        		        finally
        		        {
        		            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
        		        }
        		    }   
        		});

        request.executeAndWait();
    }
}
