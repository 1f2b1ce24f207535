/*
 * Sets up Tencent XG push for the activity and registers a device account, keeping track of
 * whether registration succeeded. initActivity stores the activity and sets debug off, install
 * channel "0" and game server "arab". registerPush then records its result in m_bRegistered, which
 * setPushTag checks before it tags the device. isActive tells other code, such as the push
 * receiver, whether an activity has been attached.
 */
package com.xm.hall.plugins.impl;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class XinGePushPlugin extends AbstractActivityPlugin {

	private Cocos2dxActivity m_Activity = null;
	/**
	 * Written only by the registration callback: false until it reports success, and back to false
	 * on any failure.
	 */
	private boolean m_bRegistered = false;
	private static final String LOG_TAG = "XG_PUSH";
	@Override
	public void initActivity(Cocos2dxActivity activity) {
		m_Activity = activity;

		XGPushConfig.enableDebug(m_Activity, false);
		XGPushConfig.setInstallChannel(m_Activity,"0");
		
		XGPushConfig.setGameServer(m_Activity,"arab");
		
	}

	public void setPushTag(String str) {
		// A tag set before registration succeeds is dropped with only a debug log, so call
		// registerPush, wait for its success, then call setPushTag.
		if (m_bRegistered) {
			XGPushManager.setTag(m_Activity.getApplicationContext(), str);
		} else {
			Log.d(LOG_TAG, "no register no push tag!");
		}
	}

	public void registerPush(String account) {

		XGPushManager.registerPush(m_Activity.getApplicationContext(), account,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						m_bRegistered = true;
						Log.d(LOG_TAG, "success to register push.");
					}

					@Override
					public void onFail(Object data, int errCode, String msg) {
						m_bRegistered = false;
						Log.d(LOG_TAG, "fail to register push.");
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		// XG is told the activity stopped on every pause.
		XGPushManager.onActivityStoped(m_Activity);
	}

	public boolean isActive()
	{
		return m_Activity != null;
	}
}
