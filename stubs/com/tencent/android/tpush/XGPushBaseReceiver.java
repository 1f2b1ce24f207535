// Stand-in for the XinGe push SDK's receiver (XinGe can't be had here). It turns the SDK's
// broadcasts into the calls below: ACTION_PUSH_MESSAGE (extras "content", "custom_content") into
// onTextMessage; ACTION_FEEDBACK (extras "action_type", 0 clicked or 2 cleared, and
// "custom_content") into onNotifactionClickedResult.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a subclass only text messages and notification feedback. onRegisterResult,
 * onUnregisterResult, onSetTagResult, onDeleteTagResult and onNotifactionShowedResult are never
 * called by this stub, while the XinGe SDK's receiver delivers those results to them too.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        String customContent = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content"), customContent));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            onNotifactionClickedResult(context,
                    new XGPushClickedResult(intent.getLongExtra("action_type", 0L), customContent));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
