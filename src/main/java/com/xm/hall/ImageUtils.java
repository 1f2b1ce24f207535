/*
 * Static entry points that Lua calls to pick, fetch and process images, each taking a Lua callback
 * id. Most look up the registered ImagePickerPlugin in PluginsManager and forward the call,
 * leaving the callback to that plugin. The two S3 helpers work differently. They start a bare
 * thread for the AwsS3Oper transfer and answer Lua at once with a path, without waiting for the
 * transfer to finish.
 */
package com.xm.hall;

import com.xm.hall.image.AwsS3Oper;
import com.xm.hall.image.ImagePickerPlugin;
import com.xm.hall.plugins.PluginsManager;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class ImageUtils {
    public static void openPhoto(int callbackId) {
        ImagePickerPlugin plugin = (ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
        plugin.openPhoto(callbackId);
    }

    public static void openCamera(int callbackId) {
        ImagePickerPlugin plugin = (ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
        plugin.openCamera(callbackId);
    }

    /**
     * Reports {"path": path} to Lua right after the upload thread starts, so the callback says
     * nothing about whether the upload succeeded. Upload errors are only printed, inside the
     * thread.
     */
    public static void uploadFile(final String fileName, final String path, int callbackId) {
        JSONObject result = new JSONObject();
        try {
            Thread thread = new Thread() {
                public void run() {
                    try {
                        AwsS3Oper.getInstance().uploadFile(fileName, path);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
            result.put("path", path);
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally, so the Lua function handle is freed even if building the JSON
            // or making the callback throws.
            Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
        }
    }

    public static void getFileFullPath(final String fileName, int callbackId) {
        ImagePickerPlugin plugin = (ImagePickerPlugin) PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
        // The plugin derives the local path from the file name, and the S3 download below writes
        // to exactly this path.
        final String path = plugin.getFileFullPath(fileName);
        File tmp = new File(path);
        // Only a missing local file triggers a download. A file already at that path is reused as
        // it is, with no freshness check.
        if(!tmp.exists()) {
            Thread thread = new Thread() {
                public void run() {
                    try {
                        AwsS3Oper.getInstance().downloadFile(fileName, path);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
        // Sent straight away, so when the file was missing Lua may receive the path before the
        // download has written anything there.
        ImagePickerPlugin.callLua(callbackId, path);
    }

    public static void downloadImg(String url, String fileName, int callbackId) {
        ImagePickerPlugin plugin = (ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
        plugin.downloadImg(url, fileName, callbackId);
    }

    public static void makeRoundCorner(String filePath, int radius, int callbackId) {
        ImagePickerPlugin plugin = (ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
        plugin.makeRoundCorner(filePath, radius, callbackId);
    }

    public static void initHead(String headImgUrl,
                          String storePath, int radius, int callbackId) {
        ImagePickerPlugin plugin = (ImagePickerPlugin)PluginsManager.getInstance().getPlugin(ImagePickerPlugin.class);
        plugin.initHead(headImgUrl, storePath, radius, callbackId);
    }
}
