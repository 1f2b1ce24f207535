// Stand-in for the Facebook SDK's app invite dialog (Facebook can't be had here): show starts
// ACTION_APP_INVITE with the extras "app_link_url" and "preview_image_url".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

/**
 * Opens the invite through a plain intent; canShow always answers true in this stub, while in the
 * Facebook SDK it reports whether the invite dialog can be shown on the device.
 */
public class AppInviteDialog {
    public static final String ACTION_APP_INVITE = "com.facebook.APP_INVITE";

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Intent intent = new Intent(ACTION_APP_INVITE);
        intent.putExtra("app_link_url", content.getApplinkUrl());
        intent.putExtra("preview_image_url", content.getPreviewImageUrl());
        activity.startActivity(intent);
    }
}
