/*
 * Gets images into local files for Lua and reports each file's path through a callback handle.
 * Gallery picks and camera shots go out as activity requests. Their outcome comes back through
 * onActivityResult, which reads the handle saved in luaCallbackFunction. Downloads run on a worker
 * thread, can round the corners, and answer on the GL thread. Both paths share the copy and
 * rounding helpers, and callLua is the single exit that also frees the handle.
 */
package com.xm.hall.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.xm.hall.plugins.AbstractActivityPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks, takes, downloads and rounds images. Every Lua answer is {"path": ...}, after which the
 * handle is released.
 */
public class ImagePickerPlugin extends AbstractActivityPlugin {
    /**
     * Every plugin sees every result the activity receives, so these codes must differ from the
     * codes used by other plugins.
     */
    private static final int REQUEST_PHOTO = 0x1301;
    private static final int REQUEST_CAMERA = 0x1302;

    private Cocos2dxActivity activity = null;
    /**
     * Only one pending gallery or camera request is tracked, and starting another one replaces
     * this handle.
     */
    private int luaCallbackFunction;
    /**
     * Set by openCamera and read back in onActivityResult, because a camera result carries the
     * photo in this file rather than in the returned intent.
     */
    private File cameraFile;

    @Override
    public void initActivity(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    public void openPhoto(int callbackId) {
        luaCallbackFunction = callbackId;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    public void openCamera(int callbackId) {
        luaCallbackFunction = callbackId;
        // the camera app writes the photo here, so it has to be outside the private files folder
        cameraFile = new File(activity.getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other plugins' requests leave the pending handle untouched.
        if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled or failed request releases the handle without calling Lua, so the Lua side
        // gets no answer in this case.
        if (resultCode != Activity.RESULT_OK) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
            return;
        }
        String path;
        if (requestCode == REQUEST_CAMERA) {
            path = cameraFile.getAbsolutePath();
        } else {
            path = getFileFullPath("photo_" + System.currentTimeMillis() + ".jpg");
            // Any failure while opening or copying the picked content, including a result intent
            // without data, is caught below and answers an empty path.
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                copy(in, path);
            } catch (Exception e) {
                e.printStackTrace();
                path = "";
            }
        }
        callLua(luaCallbackFunction, path);
    }

    public String getFileFullPath(String fileName) {
        return new File(activity.getFilesDir(), fileName).getAbsolutePath();
    }

    /**
     * Fetches url into the files folder off the main thread; Lua gets an empty path when the
     * fetch failed.
     */
    public void downloadImg(String url, String fileName, int callbackId) {
        fetch(url, getFileFullPath(fileName), 0, callbackId);
    }

    public void makeRoundCorner(String filePath, int radius, int callbackId) {
        // Runs on the caller's thread and answers the same path whether or not rounding worked,
        // since roundCorner reports no outcome.
        roundCorner(filePath, radius);
        callLua(callbackId, filePath);
    }

    public void initHead(String headImgUrl, String storePath, int radius, int callbackId) {
        fetch(headImgUrl, storePath, radius, callbackId);
    }

    private void fetch(final String url, final String path, final int radius, final int callbackId) {
        new Thread() {
            @Override
            public void run() {
                // ok becomes true only after a 200 response has been fully copied; any other
                // status or an exception answers an empty path and skips rounding.
                boolean ok = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            copy(in, path);
                        }
                        ok = true;
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ok && radius > 0) {
                    roundCorner(path, radius);
                }
                final String result = ok ? path : "";
                // The answer is posted to the GL thread, so Lua is entered from that thread and
                // not from this worker.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        callLua(callbackId, result);
                    }
                });
            }
        }.start();
    }

    private static void copy(InputStream in, String path) throws Exception {
        try (OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Redraws the image with its corners cut off to transparent and writes it back as PNG.
     */
    private static void roundCorner(String filePath, int radius) {
        Bitmap src = BitmapFactory.decodeFile(filePath);
        if (src == null) {
            return;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque rounded rectangle marks which pixels survive, and SRC_IN then draws the
        // source only where this destination is opaque. For radius 10 on a 100×100 image, each
        // corner loses the pixels outside a 10-pixel arc, and they turn transparent.
        canvas.drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        try (OutputStream os = new FileOutputStream(filePath)) {
            // PNG keeps the transparent corners and overwrites the file whatever its extension
            // says; a file that cannot be decoded returned early above and stays unchanged.
            out.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers Lua's function with {"path": path}, then releases it.
     */
    public static void callLua(int callbackId, String path) {
        JSONObject result = new JSONObject();
        try {
            result.put("path", path);
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The release runs even if building the JSON fails, so the handle is freed once per
            // call.
            Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
        }
    }
}
