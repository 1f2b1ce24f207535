/*
 * Shows the app invite dialog built from a JSON string stored under the "params" key, reading the
 * optional appLinkUrl and previewImageUrl fields. A missing field is logged and stays null. A JSON
 * parse failure is printed, and the dialog is still built from whatever was read before the
 * failure. No result is reported back to the caller.
 */
package com.xm.hall.facebook;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInviteAction implements DoAction
{
    @Override
    public void action(Map<String, Object> params)
    {
        String jsonString = (String) params.get("params");
        String appLinkUrl = null;
        String previewImageUrl = null;
        try
        {
            JSONObject json = new JSONObject(jsonString);
            if (json.has("appLinkUrl"))
            {
                appLinkUrl = json.getString("appLinkUrl");
                Log.d("AppInviteAction", String.format("appLinkUrl:%s", appLinkUrl));
            }
            else
            {
                Log.e("AppInviteAction", "appLinkUrl is null");
            }
            if (json.has("previewImageUrl"))
            {
                previewImageUrl = json.getString("previewImageUrl");
                Log.d("AppInviteAction", String.format("previewImageUrl:%s", previewImageUrl));
            }
            else
            {
                Log.e("AppInviteAction", "previewImageUrl is null");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The dialog is shown only when the SDK reports that it can show one; otherwise the call
        // ends quietly.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(appLinkUrl)
                    .setPreviewImageUrl(previewImageUrl)
                    .build();
            // The host activity comes from AppActivity's static context, cast to Activity.
            AppInviteDialog.show((Activity) AppActivity.getContext(), content);
        }
    }
}
