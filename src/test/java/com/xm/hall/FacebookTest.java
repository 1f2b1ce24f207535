/*
 * Each test starts logged out and triggers a job through ThirdSDKUtils. It answers the login
 * screen the job opens with a fixed token and user, then checks either the dialog intent started
 * next or the answer Lua received. The local server's base URL is published through the
 * facebook.graph.url system property, and lastQuery lets tests see which token the code sent.
 */
package com.xm.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.login.LoginManager;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Facebook jobs against a loopback server that plays the graph API. */
public class FacebookTest extends LuaTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer graph;
    private String lastQuery;

    @Before
    public void startGraph() throws Exception {
        // Login type 2 is logged out first, so a token left from an earlier test cannot skip the
        // login screen.
        ThirdSDKUtils.logout(2);
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/me", "{\"id\":\"1001\",\"name\":\"Ann\"}");
        serve("/me/friends", "{\"data\":[{\"id\":\"2\",\"name\":\"Bo\"}]}");
        serve("/me/invitable_friends", "{\"data\":[{\"id\":\"3\"}]}");
        graph.start();
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort());
    }

    private void serve(String path, String json) {
        graph.createContext(path, exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            // A context also receives deeper paths under its prefix that no longer context claims,
            // so anything other than the exact path, for example /me/picture under /me, answers
            // 404.
            int status = exchange.getRequestURI().getPath().equals(path) ? 200 : 404;
            exchange.sendResponseHeaders(status, json.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json.getBytes("UTF-8"));
            }
        });
    }

    @After
    public void stopGraph() {
        graph.stop(0);
    }

    /** Answers the login screen that the last call started: the user logged in as 1001. */
    private void logIn() {
        Intent login = nextStarted();
        assertEquals(LoginManager.ACTION_LOGIN, login.getAction());
        // The result carries the token tok and user id 1001, which the assertions look for in the
        // query and in the answer.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok").putExtra("user_id", "1001"));
    }

    @Test
    public void loginWithoutTokenLogsInThenAnswersTheProfile() throws Exception {
        ThirdSDKUtils.login(2, 11);
        logIn();
        // The profile fetch runs after the login result, so the test waits for handle 11 to be
        // released before reading the answer.
        await("Cocos2dxLuaJavaBridge", "releaseLuaFunction 11");
        JSONObject answer = luaAnswer(11);
        assertTrue(answer.getBoolean("success"));
        assertEquals("1001", answer.getString("uniqueFlag"));
        assertEquals("Ann", new JSONObject(answer.getString("params")).getString("name"));
        assertTrue(answer.getString("deviceInfo").contains("\"sdk\":35"));
        // The graph request has to carry the token from the login result.
        assertTrue(lastQuery.contains("access_token=tok"));
    }

    @Test
    public void aCancelledLoginReleasesTheHandleUnanswered() {
        ThirdSDKUtils.login(2, 12);
        answer(nextStarted(), Activity.RESULT_CANCELED, null);
        // A cancelled login only releases the handle; no answer is recorded before the release.
        assertEquals("releaseLuaFunction 12", lua());
    }

    @Test
    public void aGraphErrorAnswersNoSuccess() throws Exception {
        // Putting /gone in front of every graph path makes it miss the server's contexts, so the
        // profile fetch fails.
        System.setProperty("facebook.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort() + "/gone");
        ThirdSDKUtils.login(2, 13);
        logIn();
        await("Cocos2dxLuaJavaBridge", "releaseLuaFunction 13");
        assertFalse(luaAnswer(13).getBoolean("success"));
    }

    @Test
    public void afterLogoutTheNextCallAsksForLoginAgain() {
        ThirdSDKUtils.share("{}");
        logIn();
        assertEquals(ShareDialog.ACTION_SHARE, nextStarted().getAction());
        ThirdSDKUtils.share("{}");
        // A second call reuses the token and opens the dialog directly.
        assertEquals(ShareDialog.ACTION_SHARE, nextStarted().getAction());
        ThirdSDKUtils.logout(2);
        ThirdSDKUtils.share("{}");
        // Logout drops the token, so the next share asks for login again.
        assertEquals(LoginManager.ACTION_LOGIN, nextStarted().getAction());
    }

    @Test
    public void friendsAndInvitableFriendsAnswerTheServedData() throws Exception {
        ThirdSDKUtils.getFriends(21);
        logIn();
        await("Cocos2dxLuaJavaBridge", "releaseLuaFunction 21");
        // params is the served data array as a string, not the whole response object.
        assertEquals("[{\"id\":\"2\",\"name\":\"Bo\"}]", luaAnswer(21).getString("params"));
        ThirdSDKUtils.invitableFriends(22);
        // This job needs no login screen, since the token from the first job is kept.
        assertEquals("[{\"id\":\"3\"}]", luaAnswer(22).getString("params"));
    }

    @Test
    public void shareAndAppInviteCarryTheJsonFields() {
        ThirdSDKUtils.share("{\"linkurl\":\"https://x.org/l\",\"imgurl\":\"https://x.org/i.png\",\"title\":\"T\",\"desc\":\"D\"}");
        logIn();
        Intent share = nextStarted();
        // The JSON keys linkurl, imgurl, title and desc map to the share extras link, image, title
        // and description.
        assertEquals(Uri.parse("https://x.org/l"), share.getParcelableExtra("link"));
        assertEquals(Uri.parse("https://x.org/i.png"), share.getParcelableExtra("image"));
        assertEquals("T", share.getStringExtra("title"));
        assertEquals("D", share.getStringExtra("description"));
        ThirdSDKUtils.appInvite("{\"appLinkUrl\":\"https://x.org/app\",\"previewImageUrl\":\"https://x.org/p.png\"}");
        Intent invite = nextStarted();
        assertEquals(AppInviteDialog.ACTION_APP_INVITE, invite.getAction());
        // appLinkUrl and previewImageUrl become the invite extras app_link_url and
        // preview_image_url.
        assertEquals("https://x.org/app", invite.getStringExtra("app_link_url"));
        assertEquals("https://x.org/p.png", invite.getStringExtra("preview_image_url"));
    }

    @Test
    public void sharePhotoCarriesTheImageFileAndTheLink() throws Exception {
        File png = tmp.newFile("photo.png");
        // A real 4×3 PNG is written, so the width and height checked below prove that the file at
        // imgPath was decoded.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        ThirdSDKUtils.sharePhoto("{\"linkurl\":\"https://x.org/l\",\"imgPath\":\"" + png + "\"}");
        logIn();
        Intent share = nextStarted();
        assertEquals(Uri.parse("https://x.org/l"), share.getParcelableExtra("link"));
        Bitmap photo = (Bitmap) share.getParcelableArrayListExtra("photos").get(0);
        assertEquals(4, photo.getWidth());
        assertEquals(3, photo.getHeight());
    }

    @Test
    public void requestCarriesMessageAndUserAndAnswersTheOutcome() throws Exception {
        ThirdSDKUtils.request("{\"message\":\"join\",\"userid\":\"2\"}", 31);
        logIn();
        Intent request = nextStarted();
        assertEquals(GameRequestDialog.ACTION_GAME_REQUEST, request.getAction());
        assertEquals("join", request.getStringExtra("message"));
        // userid becomes the request's "to" extra.
        assertEquals("2", request.getStringExtra("to"));
        answer(request, Activity.RESULT_OK, new Intent().putExtra("request", "r9"));
        assertTrue(luaAnswer(31).getBoolean("success"));
        // The request id from the dialog's result ends up in params.
        assertTrue(luaAnswer(31).getString("params").contains("r9"));
        ThirdSDKUtils.request("{\"message\":\"join\"}", 32);
        answer(nextStarted(), Activity.RESULT_CANCELED, null);
        // Unlike a cancelled login, a cancelled request is answered, with success false.
        assertFalse(luaAnswer(32).getBoolean("success"));
    }
}
