/*
 * Checks ThirdSDKUtils' pay and interstitial ad calls against the stubbed SDKs, which report
 * through the log tags SDKCore and UCPayPlugin. A pay order's JSON fields must reach the SDK's pay
 * call. Payment is refused by default, which answers Lua with success false; SDKCore.setPaid(true)
 * gives success true. Either way the Lua function is released last.
 */
package com.xm.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ninegame.payment.sdk.SDKCore;
import com.ucweb.union.ads.InterstitialAd;

import org.junit.Test;

public class PayAdsTest extends LuaTestBase {
    @Test
    public void payHandsTheOrderToThePaySdkAndLuaHearsTheResult() throws Exception {
        String order = "{\"productID\":\"chips100\",\"orderID\":\"o-17\",\"notifyUrl\":\"http://127.0.0.1/notify\"}";
        ThirdSDKUtils.pay(order, 8);
        assertTrue(log("SDKCore").endsWith(
                "pay app_name=Teen Patti product_id=chips100 attach_info=o-17 notify_url=http://127.0.0.1/notify"));
        assertTrue(log("UCPayPlugin").endsWith("pay fail, code = -1, message = unpaid"));
        assertFalse(luaAnswer(8).getBoolean("success"));
        assertTrue(lua().endsWith("releaseLuaFunction 8"));
        // The paid flag is static, so it is restored in finally to keep later tests unpaid.
        SDKCore.setPaid(true);
        try {
            ThirdSDKUtils.pay(order, 9);
        } finally {
            SDKCore.setPaid(false);
        }
        assertTrue(luaAnswer(9).getBoolean("success"));
        assertTrue(lua().endsWith("releaseLuaFunction 9"));
    }

    @Test
    public void showAdShowsTheLoadedAdAndLoadsTheNext() {
        // An ad is loaded at launch, showing it clears the flag, and the show then starts loading
        // the next one.
        assertTrue(ThirdSDKUtils.isAdShow());
        ThirdSDKUtils.showAd();
        assertFalse(ThirdSDKUtils.isAdShow());
        ThirdSDKUtils.showAd(); // none loaded yet: nothing shown
        assertEquals(InterstitialAd.ACTION_SHOW_AD, nextStarted().getAction());
        assertNull(nextStarted());
        assertTrue(ThirdSDKUtils.isAdShow());
    }
}
