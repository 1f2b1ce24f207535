/*
 * Receives XG push events and mostly logs their outcome. When a notification is clicked, its
 * custom content goes to Lua's global Open_MyApp_Pop on the GL thread if the push plugin has an
 * activity; otherwise it is parked in the static xgPushedJson to be picked up later. Text messages
 * are parsed only so that a "key" field can be logged. The static fields are shared across the
 * process, and WebParamPlugin writes the same slot.
 */
package com.xm.hall.xingepush.receiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.XinGePushPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	/**
	 * Pending JSON text, written here or by WebParamPlugin; nothing in this class reads it back.
	 */
	public static String xgPushedJson = null;
	/**
	 * Set to true on any notification click or clear, whether or not custom content follows.
	 */
	public static boolean isPushRun = false;

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Action type 0 is a click in the notification bar and 2 is a cleared notification; any
		// other type leaves text empty but still goes on to the custom-content handling.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		isPushRun = true;
		// 获取自定义key-value
		final String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				XinGePushPlugin plugin = (XinGePushPlugin) PluginsManager.getInstance().getPlugin(
						XinGePushPlugin.class);
				
				// A plugin that exists but has no activity counts as inactive, so the content is
				// stored instead of delivered.
				if (plugin!=null&&plugin.isActive()) {
					((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
									"Open_MyApp_Pop", customContent);
						}
					});
				}else{
					Log.d(LogTag, "not active--");
					xgPushedJson = customContent;//Json转换,lua处理
				}
				 
			} catch (Exception e) {
				// Any exception here, including a failed cast of the context, is printed, and the
				// click is otherwise only logged.
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				// For custom content {"key":"abc"} this logs "get custom value:abc"; a missing or
				// JSON-null key logs nothing, and malformed JSON is printed and skipped.
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
	}
}
