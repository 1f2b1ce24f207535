/*
 * Reads the launch intent when the activity starts. If the app was opened through a VIEW link with
 * a URI, it copies every query parameter into a JSON object as string pairs. The JSON text is
 * stored in MessageReceiver.xgPushedJson, the same slot the push receiver fills when the game is
 * not active, so both launch paths hand pending data over the same way.
 */
package com.xm.hall.plugins.impl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;

import com.xm.hall.plugins.AbstractActivityPlugin;
import com.xm.hall.xingepush.receiver.MessageReceiver;

import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部浏览器传值插件，第三方调用我的app打开携带参数
 */
public class WebParamPlugin extends AbstractActivityPlugin{

	@SuppressLint("NewApi")
	@Override
	public void initActivity(Cocos2dxActivity activity) {
		//判断启动参数
		Intent intent = activity.getIntent();
        String action = intent.getAction();
        if(Intent.ACTION_VIEW.equals(action)){   
            final Uri uri = intent.getData();  
            if(uri != null){  
            	JSONObject result = new JSONObject();
                Set<String> params = uri.getQueryParameterNames();  
                if (params != null) {
                	for (String key : params) {					//遍历参数
						try {
							// A link ending ?room=5&from=web gives {"room":"5","from":"web"};
							// values stay strings, and for a repeated key getQueryParameter
							// returns its first value.
							result.put(key,uri.getQueryParameter(key));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
                	// If the link has no query, the name set is empty and this stores "{}".
                	MessageReceiver.xgPushedJson = result.toString();
				}
            }
        }
	}
}
