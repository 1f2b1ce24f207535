// Stand-in for the 9Game pay SDK's listener (billing can't be had here).
package com.ninegame.payment.sdk;

public interface SDKCallbackListener {
    void onSuccessful(int code, Response response);

    void onErrorResponse(SDKError error);
}
