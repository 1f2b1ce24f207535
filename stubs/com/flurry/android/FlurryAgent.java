// Stand-in for the Flurry analytics SDK (Flurry can't be had here): it writes each event, with
// its params, to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + apiKey);
    }

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        Log.i(TAG, (timed ? "logEvent timed " : "logEvent ") + eventId + " " + parameters);
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "endTimedEvent " + eventId + " " + parameters);
    }
}
