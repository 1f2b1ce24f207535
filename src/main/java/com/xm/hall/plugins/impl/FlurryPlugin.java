/*
 * Forwards analytics events to the SDK, which is initialized with the activity in initActivity;
 * params is passed through as the event's string map.
 */
package com.xm.hall.plugins.impl;

import com.flurry.android.FlurryAgent;
import com.xm.hall.plugins.AbstractActivityPlugin;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FlurryPlugin extends AbstractActivityPlugin {

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        FlurryAgent.init(activity, "YOUR_FLURRY_API_KEY");
    }

    public void logEvent(String eventId, Map<String, String> params) {
        // The last argument false records a plain event, and logEventTime passes true; the
        // matching endTimedEvent must use the same eventId.
        FlurryAgent.logEvent(eventId, params, false);
    }

    /**
     * starts a timed event, ended by endTimedEvent
     */
    public void logEventTime(String eventId, Map<String, String> params) {
        FlurryAgent.logEvent(eventId, params, true);
    }

    public void endTimedEvent(String eventId, Map<String, String> params) {
        FlurryAgent.endTimedEvent(eventId, params);
    }
}
