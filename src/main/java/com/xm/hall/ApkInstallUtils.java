/*
 * Hands a downloaded APK to the system package installer, reads this app's version code and
 * relaunches the app. All three reach the platform through the context from AppActivity, and cast
 * it to an Activity where an intent must be started. installApk first widens permissions on the
 * file and on its two enclosing directories with chmod. It then fires an ACTION_VIEW intent
 * carrying the APK MIME type.
 */
package com.xm.hall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lua.AppActivity;

public class ApkInstallUtils {
    /**
     * Returns true only once the installer intent has been started. A missing file, a failed chmod
     * launch or a failed startActivity all give false.
     */
    public static boolean installApk(String filePath) {
        boolean result = false;
        Activity activity = (Activity)(AppActivity.getContext());
        File file = new File(filePath);
        if(file.exists()) {
            try {
                // Grandparent, then parent, then the file itself, so the installer can walk down
                // to the APK; for /a/b/app.apk that is /a, then /a/b, then /a/b/app.apk.
                chmod(file.getParentFile().getParent());
                chmod(file.getParent());
                chmod(filePath);
            }catch (IOException e) {
                e.printStackTrace();
                return result;
            }

            try {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(intent);
                result = true;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    static void chmod(String path)throws IOException {
        // The "--" ends option parsing, so a path that starts with a dash is still treated as a
        // path.
        String[] command = {"chmod", "755", "--", path};
        Runtime runtime = Runtime.getRuntime();
        // exec returns as soon as the process starts, without waiting for chmod to finish or
        // checking its exit status.
        runtime.exec(command);
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = AppActivity.getContext().getPackageManager().getPackageInfo(AppActivity.getContext().getPackageName(), 0);
            // Stays 0 if the package lookup throws.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static void restartApp() {
        Activity activity = (Activity) AppActivity.getContext();
        Context context = activity.getBaseContext();
        PackageManager pm = context.getPackageManager();
        Intent i = pm.getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP removes any activities above an existing instance of the launcher activity, so
        // the app comes back to its entry screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }
}
