/*
 * Tests the app's API native module against Robolectric shadows of system services. Setup builds
 * the main activity and takes the module from its React context. Calls get a callback that keeps
 * the raw first argument. Answers are checked by their printed form or read as ReadableMap. Side
 * effects are checked through the started intents taken from the activity shadow, toasts, files,
 * settings, caches and media players. Where the module waits on another screen, that screen's
 * result is fed back with receiveResult to run the return path.
 */
package com.velrilor.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import java.io.File;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ApiModuleTest {
    private MainActivity activity;
    private ApiModule module;
    private final List<Object> answers = new ArrayList<>();
    /**
     * Stores the argument itself, not its text, so tests can cast it to ReadableMap as well as
     * print it.
     */
    private final Callback callback = args -> answers.add(args[0]);

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        module = activity.getCurrentReactContext().getNativeModule(ApiModule.class);
    }

    /** A map as it prints, from JSON written with ' for ". */
    private static String map(String json) {
        // map("'exist':true") gives { NativeMap: {"exist":true} }; each / becomes \/ to match how
        // the map prints paths.
        return "{ NativeMap: {" + json.replace('\'', '"').replace("/", "\\/") + "} }";
    }

    private String answer(int i) {
        return answers.get(i).toString();
    }

    private Intent started() {
        // Takes the next started intent off the shadow's queue, or null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Uri providerUri(File file) throws Exception {
        // The URI expected from the file provider: its authority, the root path name, then the
        // file's canonical path.
        return Uri.parse("content://com.velrilor.smc.FileProvider/root" + file.getCanonicalPath());
    }

    @Test
    public void smallAnswers() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.1.2.3"));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        module.checkMemory(callback);
        module.isOpenBlueTooth(callback);
        module.isNotification(callback);
        module.getWifiIp(callback);
        module.statusbarheight(callback);
        module.getDeviceInfo(callback);
        module.existFile(activity.getFilesDir().getPath(), callback);
        module.existFile(activity.getFilesDir() + "/none", callback);
        // Answers come in call order. Robolectric reports the manufacturer as 'robolectric' and a
        // status bar height of 24.
        assertEquals(List.of(map("'lowMemory':false"), map("'enable':true"), map("'enable':1"),
                map("'ip':'127.1.2.3'"), map("'height':24"),
                map("'success':true,'deviceManufacturer':'robolectric','MIUIVersion':''"),
                map("'exist':true"), map("'exist':false")).toString(), answers.toString());
    }

    @Test
    public void gotoBluetoothAndNotificationStartTheSettingsScreens() {
        module.gotoBluetooth();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started().getAction());
        module.gotoNotification();
        Intent notification = started();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notification.getAction());
        // The notification settings screen is opened for this app's own package.
        assertEquals("com.velrilor.smc", notification.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void clearCacheEmptiesFrescosDiskCaches() throws Exception {
        SimpleCacheKey key = new SimpleCacheKey("picture");
        ImagePipelineFactory fresco = ImagePipelineFactory.getInstance();
        // The same key is written to both the main and the small image disk caches, one byte each.
        fresco.getMainFileCache().insert(key, out -> out.write(1));
        fresco.getSmallImageFileCache().insert(key, out -> out.write(2));
        // Checks the write took, so the nulls below show removal and not a failed insert.
        assertTrue(fresco.getMainFileCache().getResource(key) != null);
        module.clearCache();
        assertNull(fresco.getMainFileCache().getResource(key));
        assertNull(fresco.getSmallImageFileCache().getResource(key));
    }

    @Test
    public void gotoSdFilesAnswersThePickedPathsOrCancel() throws Exception {
        File dir = new File(activity.getFilesDir(), "picks");
        new File(dir, "sub").mkdirs();
        // Two files at the top level and two inside sub, so the picker has a folder to enter.
        for (String name : new String[]{"a.txt", "b.txt", "sub/c.txt", "sub/d.txt"}) {
            new File(dir, name).createNewFile();
        }
        module.gotoSdFiles(dir.getPath(), callback);
        Intent request = started();
        LFilePickerActivity picker = Robolectric.buildActivity(LFilePickerActivity.class, request).setup().get();
        // Confirming with nothing selected only shows a toast; the picker stays open.
        picker.findViewById(android.R.id.button1).performClick();
        assertEquals("至少选择一个文件", ShadowToast.getTextOfLatestToast());
        ListView list = picker.findViewById(android.R.id.list);
        // Position 2 is the folder row after the two top-level files; clicking it enters the
        // folder.
        list.performItemClick(null, 2, 2); // sub/
        picker.onBackPressed(); // up to the start folder
        assertEquals("sub/", list.getItemAtPosition(2));
        // Enters sub again, then positions 0 and 1 select c.txt and d.txt before confirming.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        // Hands the picker's result code and intent back to the activity, which triggers the
        // callback.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Each path is followed by ",*", including the last, and number counts the picked files.
        assertEquals(map("'paths':'" + dir + "/sub/c.txt,*" + dir + "/sub/d.txt,*','success':true,'number':2"), answer(0));

        // With a null start folder, pressing back in the picker cancels, and the answer carries an
        // empty paths string.
        module.gotoSdFiles(null, callback);
        request = started();
        picker = Robolectric.buildActivity(LFilePickerActivity.class, request).setup().get();
        picker.onBackPressed();
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(map("'success':false,'paths':'','error':'Cancel'"), answer(1));
    }

    @Test
    public void takeScreenShotWritesThePicture() {
        module.takeScreenShot(callback);
        String path = activity.getExternalCacheDir() + "/UploadImage/shotpicture.png";
        assertEquals(map("'success':true,'path':'file://" + path + "'"), answer(0));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void filesAreListedAndRemoved() throws Exception {
        File dir = new File(activity.getFilesDir(), "list");
        new File(dir, "sub").mkdirs();
        File file = new File(dir, "a.txt");
        file.createNewFile();
        module.getFileList(dir.getPath(), callback);
        module.getFileList(file.getPath(), callback);
        ReadableMap listed = ((ReadableMap) answers.get(0)).getArray("data").getMap(0);
        // The listing holds only a.txt: the sub folder is left out.
        assertEquals(1, ((ReadableMap) answers.get(0)).getArray("data").size());
        // id is the file's name and path is its full path.
        assertEquals(List.of("a.txt", file.getPath()), List.of(listed.getString("id"), listed.getString("path")));
        module.removeFile(file.getPath(), callback);
        // Answer 1 was the listing of a plain file, so the removal's answer is index 2.
        assertEquals(map("'success':true,'error':''"), answer(2));
        assertFalse(file.exists());

        module.removeFile(file.getPath(), callback);
        module.getFileList(dir + "/none", callback);
        // In order: listing a file instead of a folder, removing it again once gone, and listing a
        // missing folder.
        assertEquals(List.of(map("'success':false,'error':'not have permission'"), map("'success':false,'error':'file not exist'"),
                map("'success':false,'error':'filePath not exist'")).toString(), List.of(answers.get(1), answers.get(3), answers.get(4)).toString());
    }

    @Test
    public void openAndShareFileByExtensionAndByMimeType() throws Exception {
        File pdf = new File(activity.getFilesDir(), "r.PDF");
        // The file need not exist. With no mime type given, it comes from the extension, matched
        // regardless of case: .PDF gives application/pdf.
        module.openFile(pdf.getPath(), null);
        Intent open = started();
        assertEquals(List.of(Intent.ACTION_VIEW, "application/pdf", providerUri(pdf)),
                List.of(open.getAction(), open.getType(), open.getData()));
        module.openFile(pdf.getPath(), "text/html");
        // A given mime type is used as is.
        assertEquals("text/html", started().getType());

        File photo = new File(activity.getFilesDir(), "p.jpg");
        module.shareFile(photo.getPath(), "");
        Intent share = started();
        assertEquals(List.of(Intent.ACTION_SEND, "image/*", providerUri(photo)),
                List.of(share.getAction(), share.getType(), (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)));
        module.shareFile(photo.getPath(), "application/zip");
        assertEquals("application/zip", started().getType());

        // From here a start with no matching activity throws, and the module shows a toast
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        module.openFile(pdf.getPath(), null);
        assertEquals("找不到打开此文件的应用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openApkAsksForInstallPermissionAndRetriesOnReturn() throws Exception {
        File apk = new File(activity.getFilesDir(), "app.apk");
        // Opening an apk first sends the user to allow installs from this app.
        module.openFile(apk.getPath(), "application/vnd.android.package-archive");
        Intent unknownSources = started();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());

        shadowOf(activity).receiveResult(unknownSources, Activity.RESULT_CANCELED, null);
        assertEquals("未设置允许应用安装apk", ShadowToast.getTextOfLatestToast());
        // After a cancel only a toast is shown; nothing more is started.
        assertNull(started());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs may be requested, returning with RESULT_OK retries and starts the install
        // view.
        shadowOf(activity).receiveResult(unknownSources, Activity.RESULT_OK, null);
        Intent install = started();
        assertEquals(List.of(Intent.ACTION_VIEW, "application/vnd.android.package-archive", providerUri(apk)),
                List.of(install.getAction(), install.getType(), install.getData()));
    }

    @Test
    public void clipboardCookiesAndPing() {
        module.setclipboard("你好", callback);
        // The pasted text is the one just set, including non-ASCII characters.
        module.getclipboard(callback);
        CookieManager.getInstance().setCookie("http://localhost", "a=b");
        module.clearCookies(callback);
        // The cookie clear completes on the main looper, so it is idled before the check.
        shadowMainLooper().idle();
        assertNull(CookieManager.getInstance().getCookie("http://localhost"));
        assertEquals(List.of(map("'success':true"), map("'paste':'你好','success':true"), map("'success':true")).toString(),
                answers.toString());
        // No /system/bin/ping off Android: the error branch answers.
        module.pingIpConnect("127.0.0.1", callback);
        // The ping answer is the fourth, after the three clipboard and cookie answers.
        ReadableMap ping = (ReadableMap) answers.get(3);
        assertEquals(List.of(false, "Cannot run program \"/system/bin/ping\": error=2, No such file or directory"),
                List.of(ping.getBoolean("success"), ping.getString("msg")));
    }

    /** AMap works on threads of its own in real time: idle the main looper until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds, idling the main looper on each.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowMainLooper().idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void getGpsLocationAnswersTheFix() throws Exception {
        // Both location permissions are granted and GPS is enabled before the request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        module.getGpsLocation(callback);
        // Waits until the location client has registered a GPS request, so the simulated fix is
        // not lost.
        await(() -> !shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // AMap passes on a fix at most once an interval (2 s) since boot.
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAltitude(50);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8); // AMap takes a fix without satellites for a mock
        fix.setExtras(extras);
        shadowOf(lm).simulateLocation(fix);
        await(() -> !answers.isEmpty());
        ReadableMap answer = (ReadableMap) answers.get(0);
        // AMap answers in GCJ-02, a few hundred metres off WGS-84 in China.
        assertEquals(39.9, answer.getDouble("latitude"), 0.01);
        assertEquals(116.4, answer.getDouble("longitude"), 0.01);
        // location comes back as an empty string for this fix.
        assertEquals("", answer.getString("location"));
    }

    @Test
    public void setLockPatternEnabledWritesTheScreenTimeoutOrAsksForTheGrant() throws Exception {
        // Writing settings is allowed by default, so the timeout is set to Integer.MAX_VALUE
        // directly with no screen started.
        module.setLockPatternEnabled();
        assertNull(started());
        assertEquals(Integer.MAX_VALUE, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), "com.velrilor.smc", AppOpsManager.MODE_ERRORED);
        // Reset to a known value, so an untouched setting can be told apart from a write.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        module.setLockPatternEnabled();
        Intent grant = started();
        assertEquals(List.of(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:com.velrilor.smc")),
                List.of(grant.getAction(), grant.getData()));
        // Nothing is written until the grant is given.
        assertEquals(60000, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void playSystemSoundPlaysAndStopStops() {
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Registers the default alarm sound with Robolectric as 60000 ms long with no preparation
        // delay, so it can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created, to count them after stopping.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        module.playSystemSound("alarm", 0);
        assertTrue(players.get(0).isPlaying());
        module.playSystemSound("stop", 0);
        assertFalse(players.get(0).isPlaying());
        // "stop" stops the existing player and creates no second one.
        assertEquals(1, players.size());
    }
}
