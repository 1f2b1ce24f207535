/*
 * Exercises ImageUtils' image jobs through real files, pixels and HTTP. Each job gets a callback
 * id, and pathOf waits until the bridge log shows that id being released, then reads the "path"
 * from Lua's JSON answer. startServers builds one 20x20 opaque red PNG that all tests share. It
 * serves that PNG from a loopback HttpServer on a free port and runs a node s3rver process on port
 * 4568 with the bucket xmhall in a temporary folder. The bucket tests also talk to s3rver directly
 * over HTTP, to seed an object or to read an uploaded one.
 */
package com.xm.hall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Image jobs: real pixels, a loopback HTTP server, and s3rver as the S3 bucket. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTest extends LuaTestBase {
    /**
     * Objects are read and written at this prefix plus their key, e.g. BUCKET + "up.png", so host,
     * port and bucket name must match the s3rver arguments in startServers.
     */
    private static final String BUCKET = "http://127.0.0.1:4568/xmhall/";
    /**
     * Shared by the whole class: it is s3rver's storage directory and also holds the files the
     * rounding, upload and head tests write; JUnit deletes it after the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static HttpServer web;
    private static Process s3rver;
    /**
     * Encoded PNG of the red image; the web server serves it, tests write it to files, and results
     * are compared with it byte for byte.
     */
    private static byte[] png;

    @BeforeClass
    public static void startServers() throws Exception {
        BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                // ARGB with full alpha and full red, so every pixel is opaque red, which
                // assertRounded later checks at the centre.
                red.setRGB(x, y, 0xffff0000);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(red, "png", bytes);
        png = bytes.toByteArray();
        // Port 0 lets the system pick a free port; url() reads the chosen one back from
        // getAddress().
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/head.png");
            // A response length of -1 tells HttpServer there is no body, so a miss such as
            // /missing.png returns an empty 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? png : new byte[0]);
            }
        });
        web.start();
        // The s3rver script path comes from the system property s3rver.js, and inheritIO sends the
        // node process's output to the test output.
        s3rver = new ProcessBuilder("node", System.getProperty("s3rver.js"), "--directory", tmp.newFolder().getPath(),
                "--address", "127.0.0.1", "--port", "4568", "--configure-bucket", "xmhall", "--silent").inheritIO().start();
        // Polls the port up to 250 times, 20 ms apart (about 5 s plus connect time), and returns
        // at the first accepted connection; if none succeeds, setup still ends and the bucket
        // tests fail later.
        for (int i = 0; i < 250; i++) {
            try (Socket socket = new Socket("127.0.0.1", 4568)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(20);
            }
        }
    }

    @AfterClass
    public static void stopServers() {
        // A delay of 0 stops the server without waiting for open exchanges.
        web.stop(0);
        s3rver.destroy();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + web.getAddress().getPort() + path;
    }

    /**
     * Relies on the job calling Lua before releasing the function: the release line is awaited for
     * up to 10 s, then the earlier callLuaFunctionWithString line for the same id is parsed; if
     * there is no such line, luaAnswer gives null and this throws.
     */
    private static String pathOf(int callbackId) throws Exception {
        await("Cocos2dxLuaJavaBridge", "releaseLuaFunction " + callbackId);
        return luaAnswer(callbackId).getString("path");
    }

    /**
     * With radius 8 on the 20x20 image, pixel (0,0) lies outside the corner arc and must be fully
     * transparent, while the centre (10,10) must stay opaque red.
     */
    private static void assertRounded(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(Color.RED, bitmap.getPixel(10, 10));
    }

    @Test
    public void openPhotoStoresThePickedImageAsAnAppFile() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves the PNG for this URI, so the code's copy can be
        // checked against png byte for byte.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        ImageUtils.openPhoto(41);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick as the gallery would, with the chosen URI as the result data.
        answer(pick, Activity.RESULT_OK, new Intent().setData(picked));
        String path = pathOf(41);
        assertTrue(path.startsWith(activity.getFilesDir().getPath()));
        assertArrayEquals(png, Files.readAllBytes(new File(path).toPath()));
    }

    /** The device's media scanner, which Android asks for a content URI of a file:// camera output. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Static and never reset: it holds the arg of the last call, which the camera test
         * compares with the path answered to Lua.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // Whatever is scanned, the answer is always this one fixed content URI under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void openCameraAnswersTheCameraOutputFile() throws Exception {
        // Registers MediaScanner under MediaStore's authority, so the camera flow's call to that
        // provider reaches the class above.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ImageUtils.openCamera(42);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with no data intent, so the path must come from the file the code
        // chose before starting the camera.
        answer(camera, Activity.RESULT_OK, null);
        assertEquals(MediaScanner.scanned, pathOf(42));
    }

    @Test
    public void downloadImgStoresTheServedFileOrAnswersAnEmptyPath() throws Exception {
        // The second argument is the file name under the files dir; on a 404 the job answers an
        // empty path instead of failing.
        ImageUtils.downloadImg(url("/head.png"), "d.png", 43);
        assertEquals(activity.getFilesDir() + "/d.png", pathOf(43));
        assertArrayEquals(png, Files.readAllBytes(new File(activity.getFilesDir(), "d.png").toPath()));
        ImageUtils.downloadImg(url("/missing.png"), "m.png", 44);
        assertEquals("", pathOf(44));
    }

    @Test
    public void makeRoundCornerMakesTheCornersTransparent() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), png);
        // Radius 8; the image is rewritten in place, so the answered path is the input path.
        ImageUtils.makeRoundCorner(file.getPath(), 8, 45);
        assertEquals(file.getPath(), pathOf(45));
        assertRounded(file.getPath());
    }

    @Test
    public void initHeadFetchesAndRounds() throws Exception {
        String store = new File(tmp.getRoot(), "head.png").getPath();
        // Downloads the served PNG to store and then rounds it with radius 8, so the stored file
        // must show the same corners as makeRoundCorner gives.
        ImageUtils.initHead(url("/head.png"), store, 8, 46);
        assertEquals(store, pathOf(46));
        assertRounded(store);
    }

    @Test
    public void uploadFilePutsTheFileInTheBucket() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), png);
        ImageUtils.uploadFile("up.png", file.getPath(), 47);
        assertEquals(file.getPath(), pathOf(47));
        HttpURLConnection get = null;
        // The upload can land after Lua has its answer, so the GET is retried up to 250 times, 20
        // ms apart, until it returns 200.
        for (int i = 0; i < 250 && (get == null || get.getResponseCode() != 200); i++) {
            Thread.sleep(20);
            get = (HttpURLConnection) new URL(BUCKET + "up.png").openConnection();
        }
        assertArrayEquals(png, get.getInputStream().readAllBytes());
    }

    @Test
    public void getFileFullPathFetchesAFileOnlyTheBucketHolds() throws Exception {
        // A direct PUT to s3rver places down.png only in the bucket, so the local copy can come
        // only from the download.
        HttpURLConnection put = (HttpURLConnection) new URL(BUCKET + "down.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png);
        assertEquals(200, put.getResponseCode());
        ImageUtils.getFileFullPath("down.png", 48);
        File local = new File(pathOf(48));
        assertEquals(new File(activity.getFilesDir(), "down.png"), local);
        // The answer can come before the download has finished, so this waits up to about 5 s for
        // the file to reach the PNG's length.
        for (int i = 0; i < 250 && local.length() < png.length; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(png, Files.readAllBytes(local.toPath()));
    }
}
