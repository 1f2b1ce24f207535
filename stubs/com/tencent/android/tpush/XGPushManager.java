// Stand-in for the XinGe push SDK's manager (XinGe can't be had here): registerPush answers
// through its callback, a failure for an empty account and a new token otherwise; setTag and
// onActivityStoped write to the log.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * registerPush answers at once, on the caller's thread, with a fresh random token on every call,
 * while the XinGe SDK answers later, after reaching its servers.
 */
public class XGPushManager {
    private static final String TAG = "XGPushManager";

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        Log.d(TAG, "registerPush " + account);
        if (account == null || account.length() == 0) {
            callback.onFail(account, -1, "account is empty");
        } else {
            callback.onSuccess(UUID.randomUUID().toString(), 0);
        }
    }

    public static void setTag(Context context, String tagName) {
        Log.d(TAG, "setTag " + tagName);
    }

    public static void onActivityStoped(Context context) {
        Log.d(TAG, "onActivityStoped");
    }
}
