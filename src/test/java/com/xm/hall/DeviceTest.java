/*
 * Drives the static entry points of ThirdSDKUtils, NetWorkUtils and ApkInstallUtils on a
 * Robolectric activity. Each test checks what reaches the system: Lua answers and releases,
 * vibrator patterns, started intents, file modes and SDK logs. Tests that touch the file system
 * poll, because the effect may land after the call has returned.
 */
package com.xm.hall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

public class DeviceTest extends LuaTestBase {
    /**
     * A fresh temporary folder for each test holds the directories and files whose permissions and
     * removal are checked.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deviceLoginAnswersTheAndroidIdAndTheDevice() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Login type 0 answers handle 3 without any sign-in screen and uses the Android id set
        // just above as the unique flag.
        ThirdSDKUtils.login(0, 3);
        JSONObject answer = luaAnswer(3);
        assertTrue(answer.getBoolean("success"));
        assertEquals("a1b2c3", answer.getString("uniqueFlag"));
        assertEquals("", answer.getString("params"));
        // deviceInfo is itself a JSON string inside the answer, so it is parsed again; 35 is the
        // SDK level that the test runtime reports.
        assertEquals(35, new JSONObject(answer.getString("deviceInfo")).getInt("sdk"));
        // The release must be the last bridge call, after the answer.
        assertTrue(lua().endsWith("releaseLuaFunction 3"));
    }

    @Test
    public void vibrateRunsThePatternOnce() {
        ThirdSDKUtils.vibrate();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[] {500, 500, 500}, shadowOf(vibrator).getPattern());
        // A repeat of -1 means the pattern runs only once.
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }

    @Test
    public void chmod777AndClearnDir() throws Exception {
        File dir = tmp.newFolder("game");
        assertTrue(ThirdSDKUtils.chmod777(dir.getPath()));
        // Polls up to 100 × 20 ms, about 2 s, since the new mode may appear only after chmod777
        // has returned true.
        for (int i = 0; i < 100 && !Files.getPosixFilePermissions(dir.toPath()).equals(PosixFilePermissions.fromString("rwxrwxrwx")); i++) {
            Thread.sleep(20);
        }
        assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(dir.toPath())));
        new File(dir, "f").createNewFile();
        // The folder is removed even though it still holds a file.
        ThirdSDKUtils.clearnDir(dir.getPath());
        for (int i = 0; i < 100 && dir.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(dir.exists());
    }

    @Test
    public void eventsReachTheAnalyticsSdkAsStringMaps() {
        ThirdSDKUtils.onEvent("win", "{\"chips\":100}");
        ThirdSDKUtils.onEventTime("round", "{\"table\":\"t1\"}");
        ThirdSDKUtils.onEventTimeEnd("round", "{\"table\":\"t1\"}");
        ThirdSDKUtils.onEvent("broken", "{chips:");
        String log = log("FlurryAgent");
        // The JSON params arrive as string maps, the number 100 included, and the three calls are
        // logged one after another in call order.
        assertTrue(log.contains("logEvent win {chips=100}\nlogEvent timed round {table=t1}\nendTimedEvent round {table=t1}"));
        // Params that cannot be parsed drop the whole event rather than logging it without them.
        assertFalse(log.contains("broken"));
    }

    @Test
    public void errorsReachTheCrashReporterAndTheLog() {
        ThirdSDKUtils.throwException("x");
        assertTrue(log("CrashReport").endsWith("postCatchedException x"));
        ThirdSDKUtils.logError("bad state");
        assertEquals("bad state", log("ERROR"));
    }

    @Test
    public void sendWhatsAppOnlyWhenItIsInstalled() {
        ThirdSDKUtils.sendWhatsApp("subject", "text");
        // Without the package installed, nothing is started at all.
        assertNull(nextStarted());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        whatsApp.applicationInfo = new ApplicationInfo();
        whatsApp.applicationInfo.packageName = "com.whatsapp";
        // Installing a package under that name is enough for the share intent to be aimed at it.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        ThirdSDKUtils.sendWhatsApp("subject", "text");
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("text", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendMailStartsAMailToTheReceivers() {
        ThirdSDKUtils.sendMail("a@x.org,b@x.org", "subject", "text");
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:a@x.org,b@x.org", mail.getDataString());
        assertArrayEquals(new String[] {"a@x.org", "b@x.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("text", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void netStrengthOnWifiIsTheLevelOfItsRssi() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setRssi(-80);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        ShadowWifiManager.setSignalLevelInPercent(0.5f); // Robolectric's level for any RSSI
        // A level of 0.5 on the 0-to-4 scale gives level 2.
        assertEquals(2, NetWorkUtils.getNetStrength());
    }

    @Test
    public void pingTimeOfLoopbackAndOfAnUnknownHost() {
        assertTrue(NetWorkUtils.getPingTime("127.0.0.1") >= 0);
        // A name under the reserved .invalid domain never resolves, and that failure answers -2
        // instead of a time.
        assertEquals(-2, NetWorkUtils.getPingTime("no-such-host.invalid"));
    }

    @Test
    public void installApkStartsTheInstallerForAnExistingFile() throws Exception {
        File apk = new File(tmp.newFolder("download", "apk"), "game.apk");
        // A path whose file does not exist yet returns false and starts nothing.
        assertFalse(ApkInstallUtils.installApk(apk.getPath()));
        assertNull(nextStarted());
        apk.createNewFile();
        File[] opened = {apk, apk.getParentFile(), apk.getParentFile().getParentFile()};
        for (File f : opened) {
            // All three start at rwx------, so any read bits seen later were added by installApk.
            Files.setPosixFilePermissions(f.toPath(), PosixFilePermissions.fromString("rwx------"));
        }
        assertTrue(ApkInstallUtils.installApk(apk.getPath()));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer is pointed at a file URI of the package, with the package-archive MIME
        // type.
        assertEquals("file://" + apk.getPath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the installer may read the package and its folders; no other app may change them
        for (File f : opened) {
            for (int i = 0; i < 100 && !Files.getPosixFilePermissions(f.toPath()).contains(PosixFilePermission.OTHERS_READ); i++) {
                Thread.sleep(20);
            }
            assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
        }
    }

    @Test
    public void versionCodeAndRestart() {
        assertEquals(1, ApkInstallUtils.getVersionCode());
        ApkInstallUtils.restartApp();
        Intent restart = nextStarted();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP must be set, so that activities above AppActivity are closed on
        // restart.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
