// Stand-in for the Facebook SDK's game request dialog (Facebook can't be had here). show starts
// ACTION_GAME_REQUEST for a result, with the extras "message" and "to". An OK answer is a success
// whose Result carries the answer's extras; an answer with the extra "error" is an error; anything
// else is a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import org.json.JSONObject;

/**
 * Sends the request through a plain intent and sorts the answer in the callback. Its Result only
 * wraps the answer's extras and prints them as JSON from toString, while the Facebook SDK's Result
 * gives the request id and the recipients through getters.
 */
public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 0xface + 1;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result(data == null ? new Bundle() : data.getExtras()));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra("message", content.getMessage());
        intent.putExtra("to", content.getTo());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class Result {
        private final Bundle extras;

        Result(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            for (String key : extras.keySet()) {
                try {
                    json.put(key, String.valueOf(extras.get(key)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return json.toString();
        }
    }
}
