// Stand-in for the 9Game pay SDK's error (billing can't be had here).
package com.ninegame.payment.sdk;

public class SDKError extends Exception {
    private final int code;

    SDKError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
