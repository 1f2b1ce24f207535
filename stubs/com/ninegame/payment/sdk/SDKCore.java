// Stand-in for the 9Game pay SDK (billing can't be had here): it logs the extras it is handed,
// answers initSDK with a type-100 response and every payment as unpaid (onErrorResponse), unless
// a test has called setPaid(true); then a payment is answered paid with a type-101 response.
package com.ninegame.payment.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class SDKCore {
    private static final String TAG = "SDKCore";
    public static final int CODE_UNPAID = -1;
    private static boolean paid = false;

    /** For tests only. */
    public static void setPaid(boolean paid) {
        SDKCore.paid = paid;
    }

    public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        if (intent.getStringExtra("app_id") == null) {
            throw new SDKError(-2, "app_id missing");
        }
        Log.i(TAG, "initSDK app_id=" + intent.getStringExtra("app_id"));
        listener.onSuccessful(0, new Response(100));
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        Log.i(TAG, "pay app_name=" + intent.getStringExtra("app_name")
                + " product_id=" + intent.getStringExtra("product_id")
                + " attach_info=" + intent.getStringExtra("attach_info")
                + " notify_url=" + intent.getStringExtra("notify_url"));
        if (paid) {
            listener.onSuccessful(0, new Response(101));
        } else {
            listener.onErrorResponse(new SDKError(CODE_UNPAID, "unpaid"));
        }
    }

    public static void exitSDK(Activity activity) {
        Log.i(TAG, "exitSDK");
    }
}
