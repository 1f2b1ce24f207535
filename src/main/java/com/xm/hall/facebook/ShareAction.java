/*
 * Shows the share dialog for a link built from the JSON string under "params". The optional
 * linkurl, imgurl, title and desc fields map to the content URL, image URL, title and description.
 * Each field present is logged and set, and absent fields are left unset. A JSON parse failure is
 * printed, and the dialog is still shown with whatever was set before it. No result is reported
 * back.
 */
package com.xm.hall.facebook;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAction implements DoAction
{
    @Override
    public void action(Map<String, Object> params)
    {
        String jsonString = (String) params.get("params");
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        try
        {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("linkurl"))
            {
                String linkUrl = json.getString("linkurl");
                Log.d("ShareAction", String.format("linkUrl:%s",  linkUrl));
                if (linkUrl != null)
                {
                    // Uri.parse does not validate its input, so the string becomes the content URL
                    // as given.
                    builder.setContentUrl(Uri.parse(linkUrl));
                }
            }
            if (json.has("imgurl"))
            {
                String imgurl = json.getString("imgurl");
                Log.d("ShareAction", String.format("imgUrl:%s", imgurl));
                if (imgurl != null)
                {
                	Uri uri = Uri.parse(imgurl);
                	builder.setImageUrl(uri);
                }
            }
            if (json.has("title"))
            {
            	String title = json.getString("title");
                Log.d("ShareAction", String.format("title:%s", title));
                if (title != null)
                {
                	builder.setContentTitle(title);
                }
            }
            if (json.has("desc"))
            {
            	String desc = json.getString("desc");
                Log.d("ShareAction", String.format("desc:%s", desc));
                if (desc != null)
                {
                	builder.setContentDescription(desc);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        ShareLinkContent content = builder.build();
        // Shown on the host activity taken from AppActivity's static context.
        ShareDialog.show((Activity) AppActivity.getContext(), content);
    }
}
