// Stand-in for the Facebook SDK's share dialog (Facebook can't be had here): show starts
// ACTION_SHARE with the content's fields as extras ("link", "image", "title", "description";
// "photos", the photos' bitmaps).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    public static void show(Activity activity, ShareLinkContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("link", content.getContentUrl());
        intent.putExtra("image", content.getImageUrl());
        intent.putExtra("title", content.getContentTitle());
        intent.putExtra("description", content.getContentDescription());
        activity.startActivity(intent);
    }

    public static void show(Activity activity, SharePhotoContent content) {
        ArrayList<Bitmap> photos = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            photos.add(photo.getBitmap());
        }
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("link", content.getContentUrl());
        intent.putParcelableArrayListExtra("photos", photos);
        activity.startActivity(intent);
    }
}
