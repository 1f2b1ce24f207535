/*
 * Wraps a single interstitial ad object built in initActivity; showAd and checkLoaded both read
 * it, so neither may run before the activity is handed over.
 */
package com.xm.hall.plugins.impl;

import com.ucweb.union.ads.InterstitialAd;
import com.xm.hall.plugins.AbstractActivityPlugin;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps one interstitial loaded: the first is loaded when the activity is handed over, the next
 * one as soon as an ad is shown.
 */
public class UCAdsPlugin extends AbstractActivityPlugin {

    private InterstitialAd interstitialAd = null;

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        interstitialAd = new InterstitialAd(activity, "YOUR_SLOT_ID");
        interstitialAd.loadAd();
    }

    public void showAd() {
        // A call while nothing is loaded does nothing and tells no one, so Lua can check
        // checkLoaded first.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd();
        }
    }

    public boolean checkLoaded() {
        return interstitialAd.isLoaded();
    }
}
