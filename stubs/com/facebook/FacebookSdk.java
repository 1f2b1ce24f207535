// Stand-in for the Facebook SDK's set-up (Facebook can't be had here). The graph base URL is the
// system property facebook.graph.url, by default a server on this machine.
package com.facebook;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class FacebookSdk {
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();

    /**
     * Empty here; the Facebook SDK's sdkInitialize loads settings such as the app ID.
     */
    public static void sdkInitialize(Context context) {
        // nothing to set up: the stand-in keeps no application state
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return loggingBehaviors.contains(behavior);
    }

    public static String getGraphBaseUrl() {
        return System.getProperty("facebook.graph.url", "http://127.0.0.1:8090");
    }
}
