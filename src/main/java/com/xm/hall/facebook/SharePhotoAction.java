/*
 * Shares one photo read from a local file path, plus an optional link, through the share dialog,
 * using the JSON string under "params". The imgPath file is decoded into a bitmap and added as the
 * only photo. Unlike the link share, any exception, including a parse error or an unreadable file,
 * prints the trace and returns without showing a dialog.
 */
package com.xm.hall.facebook;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.FileInputStream;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class SharePhotoAction implements DoAction
{
    @Override
    public void action(Map<String, Object> params)
    {
        String jsonString = (String) params.get("params");
        SharePhotoContent.Builder builder = new SharePhotoContent.Builder();
        try
        {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("linkurl"))
            {
                String linkUrl = json.getString("linkurl");
                Log.d("SharePhotoAction", String.format("linkUrl:%s",  linkUrl));
                if (linkUrl != null)
                {
                    builder.setContentUrl(Uri.parse(linkUrl));
                }
            }
            if (json.has("imgPath"))
            {
                String imgPath = json.getString("imgPath");
                Log.d("SharePhotoAction", String.format("imgPath:%s", imgPath));
                if (imgPath != null)
                {
                	SharePhoto.Builder phBuilder = new SharePhoto.Builder();
                	// The path is opened as a plain file, so it must point to a file this app can
                	// read.
                	FileInputStream in = new FileInputStream(imgPath);
                	phBuilder.setBitmap(BitmapFactory.decodeStream(in));
                	// The bitmap is fully decoded before the stream is closed, so the photo no
                	// longer depends on the file.
                	in.close();
                	builder.addPhoto(phBuilder.build());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        
        SharePhotoContent content = builder.build();
        // Shown on the host activity taken from AppActivity's static context; no result is
        // reported back.
        ShareDialog.show((Activity) AppActivity.getContext(), content);
    }
}
