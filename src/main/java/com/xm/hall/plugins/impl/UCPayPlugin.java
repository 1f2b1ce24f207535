/*
 * Connects the ninegame payment SDK to the Cocos2d-x activity so that Lua code can start a
 * purchase and learn how it ended. initActivity must run first, because it stores the activity
 * that pay and onDestroy use and starts the SDK with app credentials passed as intent extras. pay
 * turns a JSON request into intent extras, hands them to the SDK, and answers the Lua callback
 * with a small JSON success flag. onDestroy shuts the SDK down using the same stored activity.
 */
package com.xm.hall.plugins.impl;

import android.content.Intent;
import android.util.Log;

import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;
import com.ninegame.payment.sdk.SDKError;
import com.xm.hall.plugins.AbstractActivityPlugin;
import com.xm.india.teenpatti.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public  class UCPayPlugin extends AbstractActivityPlugin{

    /**
     * Null until initActivity runs; pay and onDestroy both read it.
     */
    private Cocos2dxActivity activity = null;
    @Override
    public void initActivity(Cocos2dxActivity activity) {
        this.activity = activity;
        Intent intent = new Intent();
        intent.putExtra("app_id", "YOUR_APP_ID"); 
        intent.putExtra("private_key", "YOUR_PRIVATE_KEY"); 
        intent.putExtra("public_key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCMj9Zf3Px3GoOzjfzUXEi9ovnwp6a/i3MkXVAsJpbGEuuVj4w0+BzobzwfXRJO8sAV9X1q+AIznVfWzEz6FsoC1STxwNbRqYp/tt+952usxqTmUDm43DVZxAgbRyC81CRVYHILdR2HY6jegQzv+1jGh8vvY5/UZA0RFgqF1NDwMQIDAQAB");   
        try {
            // Init results arrive asynchronously through this listener, and only a response of
            // type 100 is logged as a success.
            SDKCore.initSDK(activity, intent, new SDKCallbackListener() {
                @Override
                public void onSuccessful(final int code, Response response) { 
                    if (response != null && response.getType() == 100) {
                        Log.i("UCPayPlugin", "init successful");
                    }
                }

                @Override
                public void onErrorResponse(SDKError error) { 
                    Log.e("UCPayPlugin", "init fail, code = " + error.getCode() + ", message = " + error.getMessage());
                }
            });
        } catch (SDKError e) { 
            Log.e("UCPayPlugin", "init fail, code = " + e.getCode() + ", message = " + e.getMessage());
            e.printStackTrace(); 
        } 
    }
    
    /**
     * jsonParam needs the string keys productID, orderID and notifyUrl, so
     * {"productID":"p1","orderID":"o9",...} becomes product_id p1 and attach_info o9;
     * luaCallbackFunction is a Lua function handle from the bridge.
     */
    public void pay(String jsonParam, final int luaCallbackFunction){
        Intent intent = new Intent();  
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            // app_name is read from the app's own string resources, not from the JSON.
            intent.putExtra("app_name", activity.getResources().getString(R.string.app_name)); 
            intent.putExtra("product_id", jsonObject.getString("productID")); 
            intent.putExtra("attach_info", jsonObject.getString("orderID")); 
            intent.putExtra("notify_url", jsonObject.getString("notifyUrl"));
        } catch (JSONException e) { 
            e.printStackTrace(); 
        }
        
        try { 
            SDKCore.pay(activity, intent, new SDKCallbackListener() {
                @Override
                public void onSuccessful(final int code, Response response) {
                    // Only a type 101 response counts as paid: Lua hears success and its function
                    // is released.
                    if (response != null && response.getType() == 101) {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "{\"success\":true}");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
                        response.setMessage("00");
                    }
                }

                @Override
                public void onErrorResponse(SDKError error) { 
                    // Every SDK error reports {"success":false} to Lua and then releases the
                    // handle, so the handle must not be used again after this.
                    Log.w("UCPayPlugin", "pay fail, code = " + error.getCode() + ", message = " + error.getMessage());
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "{\"success\":false}");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
                }
            });
        } catch (Exception e) { 
            e.printStackTrace(); 
        }
    }
    
    @Override
    public void onDestroy() {
        // exitSDK relies on the activity stored by initActivity.
        SDKCore.exitSDK(activity); 
    }
}
