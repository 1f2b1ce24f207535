// Stand-in for the 9Game pay SDK's response (billing can't be had here).
package com.ninegame.payment.sdk;

public class Response {
    private final int type;
    private String message;

    Response(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
