/*
 * Opens a mail app with receivers, subject and body filled in, through the activity stored by
 * initActivity.
 */
package com.xm.hall.plugins.impl;

import android.content.Intent;
import android.net.Uri;

import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MailPlugin extends AbstractActivityPlugin {

    private Cocos2dxActivity activity = null;

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    /**
     * @param receivers comma-separated mail addresses
     */
    public void sendMail(String receivers, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + receivers));
        // The list goes whole into the mailto URI and, split on commas, into EXTRA_EMAIL, so "a,b"
        // gives ["a", "b"]; spaces after the commas stay in the entries.
        intent.putExtra(Intent.EXTRA_EMAIL, receivers.split(","));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }
}
