// Stand-in for the UC ad SDK's interstitial (ads can't be had here): loadAd loads on the main
// looper, show starts ACTION_SHOW_AD and uses the loaded ad up.
package com.ucweb.union.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static final String ACTION_SHOW_AD = "com.ucweb.union.ads.SHOW";
    private final Activity activity;
    private final String slotId;
    private boolean loaded = false;

    public InterstitialAd(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        activity.startActivity(new Intent(ACTION_SHOW_AD).putExtra("slot_id", slotId));
    }
}
