/*
 * Shares plain text through WhatsApp when the app is installed. initActivity stores the activity
 * that both the install check and startActivity use, so it must run before sendWhatsApp.
 */
package com.xm.hall.plugins.impl;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class WhatsAppPlugin extends AbstractActivityPlugin {

	private Cocos2dxActivity activity = null;

	@Override
	public void initActivity(Cocos2dxActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true once the share intent has been started and false when WhatsApp is not
	 * installed; subject and text are added only when they hold more than whitespace, so a blank
	 * text still opens WhatsApp, just with nothing filled in.
	 */
	public boolean sendWhatsApp(String subject, String text) {
		boolean sendOk = false;
		if (checkApkExist("com.whatsapp")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage("com.whatsapp");
			intent.setType("text/plain");
			if (subject != null && subject.trim().length() > 0)
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);// 批注
			if (text != null && text.trim().length() > 0)
				intent.putExtra(Intent.EXTRA_TEXT, text);// 内容
			activity.startActivity(intent);

			sendOk = true;
		}

		return sendOk;
	}

	// Judge if the package has been installed
	private boolean checkApkExist(String packageName) {
		// A null or empty name counts as not installed; getApplicationInfo with flags 0 throws
		// NameNotFoundException for a missing package.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(packageName, 0);
			return info != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
