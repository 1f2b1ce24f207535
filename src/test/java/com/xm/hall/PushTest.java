/*
 * Covers the XinGe push path: ThirdSDKUtils' account binding and tags, the MessageReceiver
 * broadcast receiver, and how a clicked notification's custom_content reaches Lua as
 * Open_MyApp_Pop. push() broadcasts an intent with action_type 0 and the given custom_content,
 * then idles the main looper so the receiver runs. Assertions read the push manager's log tag
 * XGPushManager, the receiver's own tag and the bridge log.
 */
package com.xm.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.xm.hall.xingepush.receiver.MessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PushTest extends LuaTestBase {
    private void push(String action, String customContent) {
        activity.sendBroadcast(new Intent(action).putExtra("action_type", 0L).putExtra("custom_content", customContent));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTagIsSentOnlyAfterTheAccountIsRegistered() {
        // Only "vip" should be sent: "early" comes before any binding, and "failed" follows a
        // binding with an empty account, which must not count as registered.
        ThirdSDKUtils.setTagWithXinGePush("early");
        ThirdSDKUtils.bindAccountWithXinGePush("");
        ThirdSDKUtils.setTagWithXinGePush("failed");
        ThirdSDKUtils.bindAccountWithXinGePush("player1");
        ThirdSDKUtils.setTagWithXinGePush("vip");
        String log = log("XGPushManager");
        assertTrue(log.contains("registerPush player1"));
        assertTrue(log.contains("setTag vip"));
        assertFalse(log.contains("setTag early"));
        assertFalse(log.contains("setTag failed"));
    }

    @Test
    public void aClickedNotificationGoesToLuaOnTheGlThreadAndMakesThePushTheRunReason() throws Exception {
        // The flag is static, so it is reset here; the first run reason is then the empty string,
        // answered as "callLuaFunctionWithString 4 ".
        MessageReceiver.isPushRun = false;
        ThirdSDKUtils.getRunReason(4);
        // Blocks the GL thread, so Lua's Open_MyApp_Pop call queued behind it cannot run until
        // countDown, while getRunReason answers at once.
        CountDownLatch luaBusy = new CountDownLatch(1);
        activity.runOnGLThread(() -> {
            try {
                luaBusy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        push(XGPushBaseReceiver.ACTION_FEEDBACK, "{\"room\":5}");
        ThirdSDKUtils.getRunReason(5);
        // Exact equality shows the click turned the run reason into "push" before Lua got the pop
        // call.
        assertEquals("callLuaFunctionWithString 4 \nreleaseLuaFunction 4\n"
                + "callLuaFunctionWithString 5 push\nreleaseLuaFunction 5", lua());
        luaBusy.countDown();
        // Once the GL thread is free, the queued call passes custom_content to Open_MyApp_Pop
        // unchanged.
        assertTrue(await("Cocos2dxLuaJavaBridge", "Open_MyApp_Pop").endsWith(
                "callLuaGlobalFunctionWithString Open_MyApp_Pop {\"room\":5}"));
    }

    @Test
    public void aClickBeforeThePushPluginIsActiveIsKeptForCheckPopParam() {
        // After init() the push plugin is not yet active, so the click is kept instead of being
        // sent to Lua.
        ThirdSDKUtils.init();
        push(XGPushBaseReceiver.ACTION_FEEDBACK, "{\"room\":6}");
        assertFalse(lua().contains("Open_MyApp_Pop"));
        ThirdSDKUtils.checkPopParam();
        ThirdSDKUtils.checkPopParam();
        // The first checkPopParam hands over the kept content and the second finds it consumed, so
        // it passes an empty string.
        assertTrue(lua().endsWith("Open_MyApp_Pop {\"room\":6}\ncallLuaGlobalFunctionWithString Open_MyApp_Pop "));
    }

    @Test
    public void aLaunchUriQueryIsHandedToCheckPopParam() {
        // Each query parameter becomes a string member of a JSON object: a=1&b=x gives
        // {"a":"1","b":"x"}.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("xmcardgame://open?a=1&b=x")));
        ThirdSDKUtils.checkPopParam();
        assertTrue(lua().endsWith("Open_MyApp_Pop {\"a\":\"1\",\"b\":\"x\"}"));
    }

    @Test
    public void aTextMessageLogsItsCustomKey() {
        push(XGPushBaseReceiver.ACTION_PUSH_MESSAGE, "{\"key\":\"bonus\"}");
        // For a text message, the receiver reads "key" from custom_content and logs its value.
        assertTrue(log(MessageReceiver.LogTag).contains("get custom value:bonus"));
    }
}
