/*
 * Base for the Robolectric tests: before each test it clears the shadow log, builds AppActivity
 * through its full setup and runs the main looper's pending work. The bridge's calls to Lua are
 * read back as log lines under the tag Cocos2dxLuaJavaBridge, in the forms
 * "callLuaFunctionWithString <id> <text>", "releaseLuaFunction <id>" and
 * "callLuaGlobalFunctionWithString <name> <text>". Activity starts and their results go through
 * the activity's shadow, with the looper idled after each so that posted work runs.
 */
package com.xm.hall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Launches AppActivity as Android does and reads what the code logged, Lua's answers among it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        launch(new Intent());
    }

    protected void launch(Intent intent) {
        // Clearing comes first so that log() and luaAnswer() see only this launch; a test that
        // relaunches with launch(Intent) also loses its earlier lines.
        ShadowLog.clear();
        // setup() drives the activity through create, start and resume, as Android does at launch.
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A logged throwable's message is appended after a space, so assertions can match
            // error text too.
            messages.add(item.msg + (item.throwable == null ? "" : " " + item.throwable.getMessage()));
        }
        return messages;
    }

    protected static String log(String tag) {
        return String.join("\n", logs(tag));
    }

    protected static String lua() {
        return log("Cocos2dxLuaJavaBridge");
    }

    /** The JSON that Lua's function callbackId was called with, or null. */
    protected static JSONObject luaAnswer(int callbackId) throws JSONException {
        // The trailing space keeps id 4 from matching a line for 41, and the first matching line
        // wins. For example, "callLuaFunctionWithString 4 {\"path\":\"x\"}" gives {"path":"x"},
        // while a non-JSON remainder such as "push" makes this throw JSONException.
        String prefix = "callLuaFunctionWithString " + callbackId + " ";
        for (String line : logs("Cocos2dxLuaJavaBridge")) {
            if (line.startsWith(prefix)) {
                return new JSONObject(line.substring(prefix.length()));
            }
        }
        return null;
    }

    /** Idles the main looper until the log under tag holds text, or 10 s have passed. */
    protected static String await(String tag, String text) throws InterruptedException {
        // 500 tries of 20 ms each is the 10 s limit. The whole log is returned even on a timeout,
        // so the caller's assertion is what fails.
        for (int i = 0; i < 500 && !log(tag).contains(text); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return log(tag);
    }

    protected Intent nextStarted() {
        // Idling first records starts that were posted to the looper; getNextStartedActivity
        // returns null when nothing is left.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void answer(Intent started, int resultCode, Intent data) {
        // Delivers the result as if the started activity had finished, then runs the work that
        // result posts.
        shadowOf(activity).receiveResult(started, resultCode, data);
        ShadowLooper.idleMainLooper();
    }
}
