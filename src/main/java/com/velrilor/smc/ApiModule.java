/*
 * Exposes device features to React Native JavaScript as the native module named ApiModule. These
 * include settings screens, Bluetooth and notification state, file listing, opening, sharing and
 * deletion, clipboard, screenshots, ping, one-shot location, cookies and system sounds. Most
 * methods answer at once by invoking their JS callback with a map, usually one carrying a success
 * flag. The shared mCallBack slot serves the file picker, whose result arrives through
 * onActivityResult, the location listener, and getFileList's error path through callBackWithError.
 * Opening an APK without install permission takes a round trip: openFile stores the path and opens
 * the unknown-sources screen, then onActivityResult calls installApk, which retries openFile.
 */
package com.velrilor.smc;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.network.ForwardingCookieHandler;
import com.leon.lfilepickerlibrary.LFilePicker;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implementing ActivityEventListener lets the module receive results of activities started for a
 * result; the constructor registers it.
 */
public class ApiModule extends ReactContextBaseJavaModule implements
        ActivityEventListener {
    private static final String TAG = "ApiModule";
    /**
     * Static, so all instances share the context given to the most recent constructor; methods
     * needing a Context but no Activity use it.
     */
    private static ReactApplicationContext reactContext;

    private static final int SDCORD_FILE = 320;
    /**
     * onActivityResult has no case for this code, so after the user grants write permission,
     * setLockPatternEnabled must be called again.
     */
    private static final int REQUEST_CODE_WRITE_SETTINGS = 1;//用于读写系统设置权限
    private static final int REQUESTCODE_FROM_ACTIVITY = 321;//用于选择文件的回调check Code
    private static final int REQUEST_CODE_UNKNOWN_APP = 322; //用于打开未知应用权限设置(安装)

    /**
     * Single pending callback shared by the file picker, getFileList and getGpsLocation. Handlers
     * set it to null after invoking, because a React Native callback may be invoked only once.
     */
    private Callback mCallBack;
    /**
     * Last ringtone started by playSystemSound, kept so the next call can stop it before playing
     * another.
     */
    private Ringtone mRingtone;
    /**
     * APK path remembered while the unknown-sources settings screen is open, so installApk can
     * reopen it when the user returns.
     */
    private String mFilePath = "";

    /**
     * Created by the first getGpsLocation and reused by later calls, as is the option object
     * below.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Answers the pending mCallBack with coordinates and address. On a non-zero error code it
     * answers with zero coordinates, an empty address and errInfo. A null location answers
     * nothing, so the callback stays pending.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {// 定位成功回调信息，设置相关消息
                if (aMapLocation.getErrorCode() == 0) {
                    if (null != mCallBack) {
                        WritableMap result = Arguments.createMap();
                        result.putDouble("latitude", aMapLocation.getLatitude());
                        result.putDouble("longitude", aMapLocation.getLongitude());
                        result.putString("location", aMapLocation.getAddress());
                        mCallBack.invoke(result);
                        // Cleared so a further fix delivered to this listener cannot invoke the
                        // same JS callback a second time.
                        mCallBack = null;
                    }
                } else {
                    Log.e("ReactNativeJS", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());

                    if (null != mCallBack) {
                        WritableMap result = Arguments.createMap();
                        result.putDouble("latitude", 0);
                        result.putDouble("longitude", 0);
                        result.putString("location", "");
                        result.putString("errInfo", aMapLocation.getErrorInfo());
                        mCallBack.invoke(result);
                        mCallBack = null;
                    }
                }
            }
        }
    };

    public ApiModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
        // Once registered, onActivityResult sees results for every request code on this context;
        // the switches there act only on this module's codes and ignore the rest.
        reactContext.addActivityEventListener(this);

        // 设置隐私合规 高德SDK
        AMapLocationClient.updatePrivacyShow(context, true, true);
        // Both privacy calls run here, before getGpsLocation can construct an AMapLocationClient.
        AMapLocationClient.updatePrivacyAgree(context, true);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result code goes to the second switch.
        if(resultCode == -1) {
            switch (requestCode) {
                case REQUESTCODE_FROM_ACTIVITY://文件选择
                    List<String> list = data.getStringArrayListExtra("paths");
                    String paths = "";
                    if (list.size() != 0) {
                        for (String p : list) {
                            paths = paths + p + ",*";
                        }
                    }
                    WritableMap params = Arguments.createMap();

                    if (list.size() == 0) {
                        params.putBoolean("success", false);
                        params.putString("paths", "");
                        params.putString("error", "get path faild");
                    } else {
                        params.putString("paths", paths);
                        params.putBoolean("success", true);
                        params.putInt("number", list.size());
                    }
                    mCallBack.invoke(params);
                    break;
                // Both branches call installApk, which checks the permission itself, so the
                // outcome doesn't depend on the code the settings screen returns.
                case REQUEST_CODE_UNKNOWN_APP:
                    installApk(activity);
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUESTCODE_FROM_ACTIVITY://用户取消选择文件
                    WritableMap params = Arguments.createMap();

                    params.putBoolean("success", false);
                    params.putString("paths", "");
                    params.putString("error", "Cancel");
                    mCallBack.invoke(params);
                    break;
                case REQUEST_CODE_UNKNOWN_APP:
                    installApk(activity);
                    break;
            }
        }
    }

    /**
     * Required by ActivityEventListener; new intents are not used by this module.
     */
    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        // JavaScript reaches these methods under this name through NativeModules.
        return TAG;
    }

    // 检查是否为低内存设备
    @ReactMethod
    public void checkMemory(Callback callbackContext) {
        Runtime rt = Runtime.getRuntime();
        WritableMap params = Arguments.createMap();

        // The heap limit is measured in MB, as the threshold below is; for example, a 96 MB heap is
        // below 192 and is reported as low.
        int maxMemory = (int) (rt.maxMemory() / 1048576L);
        /* Minimum for a low ram device */
        int standardMemory = 128;
        // Before KitKat, any heap under 256 MB is treated as 128 MB, so it always falls below the
        // threshold; for example, a 200 MB heap there is reported as low.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && (int) (Runtime.getRuntime().maxMemory() / 1048576L) < 256) {
            maxMemory = standardMemory;
        }
        // 128 + 64 gives a threshold of 192 MB.
        int lowMemoryThreshold = standardMemory + (standardMemory / 2);

        if (maxMemory < lowMemoryThreshold) {
            params.putBoolean("lowMemory", true);
        } else {
            params.putBoolean("lowMemory", false);
        }
        callbackContext.invoke(params);
    }

    //跳转到蓝牙设置页面
    @ReactMethod
    public void gotoBluetooth() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null)
            return;
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        currentActivity.startActivity(intent);
    }

    //蓝牙开启状态
    @ReactMethod
    public void isOpenBlueTooth(Callback callbackContext) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        WritableMap params = Arguments.createMap();
        // A null default adapter means the device has no Bluetooth, and this is reported the same
        // way as Bluetooth being off.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                params.putBoolean("enable", true);
                callbackContext.invoke(params);
            } else {
                params.putBoolean("enable", false);
                callbackContext.invoke(params);
            }
        } else {
            params.putBoolean("enable", false);
            callbackContext.invoke(params);
        }
    }

    //跳转到通知设置
    @ReactMethod
    public void gotoNotification() {
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null)
            return;
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0及以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, currentActivity.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0-7.1
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", currentActivity.getPackageName());
            intent.putExtra("app_uid", currentActivity.getApplicationInfo().uid);
        } else {
            // Below API 21 the app's details page is opened instead.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", currentActivity.getPackageName(), null));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        currentActivity.startActivity(intent);
    }

    //通知开启状态
    @ReactMethod
    public void isNotification(Callback callbackContext) {
        WritableMap params = Arguments.createMap();
        boolean isOpened = NotificationManagerCompat.from(reactContext)
                .areNotificationsEnabled();
        if (isOpened) {
            // Reported as 1 or 0, not as a boolean as in isOpenBlueTooth.
            params.putInt("enable", 1);
        } else {
            params.putInt("enable", 0);
        }
        callbackContext.invoke(params);
    }

    // 清除缓存
    @ReactMethod
    public void clearCache() {
        // Only the image pipeline's two disk caches are emptied; its memory caches are left as
        // they are.
        ImagePipelineFactory.getInstance().getMainFileCache().clearAll();
        ImagePipelineFactory.getInstance().getSmallImageFileCache().clearAll();
    }

    //打开SD卡文件
    @ReactMethod
    public void gotoSdFiles(String filePath, Callback callbackContext) {
        // Stored before the activity check; onActivityResult answers it when the picker returns
        // under REQUESTCODE_FROM_ACTIVITY, with a cancel result if the user backs out.
        mCallBack = callbackContext;
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        // With a non-empty start path the picker opens there, otherwise at its own default
        // location; both modes allow picking several files.
        if (filePath != null && filePath.length() > 0) {
            new LFilePicker().withActivity(currentActivity)
                    .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                    .withStartPath(filePath).withTitle("文件选择")
                    .withMutilyMode(true).withNotFoundBooks("至少选择一个文件")
                    .start();
        } else {
            new LFilePicker().withActivity(currentActivity)
                    .withRequestCode(REQUESTCODE_FROM_ACTIVITY)
                    .withTitle("文件选择").withMutilyMode(true)
                    .withNotFoundBooks("至少选择一个文件").start();
        }
    }

    @ReactMethod
    public void takeScreenShot(Callback callbackContext) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }

        // The drawing cache of the decor view is read on the UI thread that owns the view, and the
        // callback is invoked from that thread too.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 截取当前窗口（去掉状态栏部分）
                View view = activity.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap b1 = view.getDrawingCache();
                Rect frame = new Rect();
                activity.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(frame);
                // The visible frame's top is the status bar height, so the crop starts that many
                // rows down; on a 1080x2340 display with a 63 px bar, the saved image is
                // 1080x2277.
                int statusBarHeight = frame.top;
                System.out.println(statusBarHeight);
                Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(),
                        activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
                view.destroyDrawingCache();
                // The file name is fixed, so each screenshot overwrites the previous one.
                File dir = new File(activity.getExternalCacheDir()
                        + "/UploadImage/");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                String udPath = activity.getExternalCacheDir()
                        + "/UploadImage/shotpicture.png";

                FileUtils.saveBitmapToSD(b, udPath, 80);

                WritableMap params = Arguments.createMap();
                File file = new File(udPath);

                // Success is judged only by a file existing at udPath after the save call.
                if (file.exists()) {
                    params.putBoolean("success", true);
                    params.putString("path", "file://" + udPath);
                } else {
                    params.putString("path", "");
                    params.putBoolean("success", false);
                    params.putString("error", "save image faild");
                }
                callbackContext.invoke(params);
            }
        });

    }

    @ReactMethod
    public void removeFile(String path, Callback callbackContext) {
        File file = new File(path);
        boolean success = true;
        String error = "";
        if (file.exists()) {
            if (file.delete()) {
                error = "";
                success = true;
            } else {
                error = "error to remove file";
                success = false;
            }
        } else {
            error = "file not exist";
            success = false;
        }
        // 执行回调
        WritableMap params = Arguments.createMap();
        params.putBoolean("success", success);
        params.putString("error", error);
        callbackContext.invoke(params);

        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File("file://" + path));
        intent.setData(uri);
        reactContext.sendBroadcast(intent);

        Intent intentDelete = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uriDelete = Uri.fromFile(new File(path));
        intentDelete.setData(uriDelete);
        reactContext.sendBroadcast(intentDelete);
    }

    @ReactMethod
    public void getFileList(String filePath, Callback callbackContext) {
        // The slot is set so callBackWithError can answer it; the success path invokes the
        // argument directly and then clears the slot.
        this.mCallBack = callbackContext;
        File fileTree = new File(filePath);
        if (!fileTree.exists()) {
            this.callBackWithError("filePath not exist");
            return;
        }

        // listFiles returns null both when filePath names a file rather than a directory and on an
        // I/O error, and both cases report the permission message.
        File[] files = fileTree.listFiles();
        if (files == null) {
            this.callBackWithError("not have permission");
            return;
        }

        WritableArray fileArray = new WritableNativeArray();

        for (File file : files) {
            // Only regular files are listed; subdirectories are skipped, and the order is whatever
            // listFiles returns.
            if (file.isFile()) {
                String filepath = file.getAbsolutePath();
                String fileName = file.getName();
                WritableMap params = new WritableNativeMap();
                params.putString("id", fileName);
                params.putString("path", filepath);
                Long timestamp = file.lastModified();
                Date date = new Date(timestamp);
                // Formats lastModified in the device's default time zone, with hours on a 24-hour
                // clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                params.putString("date", sdf.format(date));
                fileArray.pushMap(params);
            }
        }

        WritableMap params = Arguments.createMap();
        params.putArray("data", fileArray);
        params.putBoolean("success", true);
        callbackContext.invoke(params);
        this.mCallBack = null;
    }

    // 获取wifi IP
    @ReactMethod
    public void getWifiIp(Callback callbackContext) {
        WritableMap params = Arguments.createMap();
        String ip = this.getWIFILocalIpAdress();
        params.putString("ip", ip);
        callbackContext.invoke(params);
    }

    /**
     * Returns the literal string "null" when there is no WifiManager or Wi-Fi is off; with Wi-Fi
     * on but not connected, getIpAddress gives 0, which formats as 0.0.0.0.
     */
    public String getWIFILocalIpAdress() {
        String ipString = "null";
        WifiManager wifiManager = (WifiManager) reactContext
                .getApplicationContext().getSystemService(
                        Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return ipString;
        }
        if (!wifiManager.isWifiEnabled()) {
            // 如果当前wifi不可用，表现空wifi ip
            return ipString;
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            return formatIpAddress(ipAddress);
        }

    }

    /**
     * The int holds the first octet in its low byte, so bytes are read from lowest to highest;
     * 0x0100A8C0 gives 192.168.0.1.
     */
    private static String formatIpAddress(int ipAdress) {
        return (ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "."
                + ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
    }

    //回调错误信息
    private void callBackWithError(String error) {
        // Does nothing when no callback is pending; otherwise it answers once and clears the slot.
        if (this.mCallBack == null) {
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("success", false);
        params.putString("error", error);

        this.mCallBack.invoke(params);
        this.mCallBack = null;
    }

    @ReactMethod
    public void openFile(String filePath, String mimeType) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null)
            return;
        Intent intent;

        // For an empty, generic or APK MIME type, the intent is built from the file extension
        // through getFileType and APIFileUtils; any other type is sent unchanged in an ACTION_VIEW
        // intent.
        if (mimeType == null || mimeType.length() == 0
                || mimeType.equals("application/octet-stream")
                || mimeType.equals("application/vnd.android.package-archive")) {
            //安卓内打开文件
            int fileType = getFileType(filePath);
            // 26 is the code getFileType returns for .apk. On API 26 and above without install
            // permission, the path is saved and the unknown-sources screen is opened;
            // onActivityResult then calls installApk, which calls openFile again.
            if(fileType == 26 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//兼容安装apk安装权限
                boolean hasInstallPermission = currentActivity.getPackageManager().canRequestPackageInstalls();
                if(!hasInstallPermission) {
                    this.mFilePath = filePath;
                    Intent installIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    currentActivity.startActivityForResult(installIntent, REQUEST_CODE_UNKNOWN_APP);
                    return;
                }
            }
            intent = APIFileUtils.getIntentByFileType(currentActivity, fileType, filePath);
        } else {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(filePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(currentActivity, currentActivity.getPackageName() + ".FileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, mimeType);
        }
        try {
            // When no app handles the intent, startActivity throws ActivityNotFoundException,
            // which is shown to the user as a toast.
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(currentActivity, "找不到打开此文件的应用！", Toast.LENGTH_SHORT).show();
        }
    }

    @ReactMethod
    public void shareFile(String filePath, String mimeType) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null)
            return;

        // For an empty or generic type, the MIME type is looked up from the extension's code;
        // unlike in openFile, an APK type given by the caller is kept as it is.
        if (mimeType == null || mimeType.length() == 0
                || mimeType.equals("application/octet-stream")) {
            int fileType = getFileType(filePath);
            mimeType = APIFileUtils.getFileType(fileType);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(currentActivity, currentActivity.getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // The file goes out as EXTRA_STREAM of an ACTION_SEND, following the same content-URI rule
        // as openFile.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType(mimeType);
        try {
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(currentActivity, "找不到分享此文件的应用！", Toast.LENGTH_SHORT).show();
        }
    }

    private void installApk(Activity activity) {
        // Below API 26 this does nothing, since openFile starts this round trip only on API 26 and
        // above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//再次判断是否允许安装apk
            boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if(hasInstallPermission) {
                // A null mimeType sends openFile down the extension path, which now finds the
                // permission granted and builds the install intent.
                openFile(mFilePath, null);
            }else {
                Toast.makeText(activity,"未设置允许应用安装apk",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Matches the text from the last dot onward, ignoring case, against fixed extensions and then
     * the photo, video and music lists; it returns 1 when nothing matches. For example,
     * "/x/Report.PDF" gives 24, while "/dir.v2/readme" gives 1, because its suffix ".v2/readme"
     * matches nothing.
     */
    public static int getFileType(String filePath) {
        if (filePath.contains(".")) {
            String end = filePath.substring(filePath.lastIndexOf("."));

            if (end.equalsIgnoreCase(".doc")
                    || end.equalsIgnoreCase(".docx")) {
                return 21;
            }
            if (end.equalsIgnoreCase(".xls")
                    || end.equalsIgnoreCase(".xlsx")) {
                return 22;
            }
            if (end.equalsIgnoreCase(".ppt")
                    || end.equalsIgnoreCase(".pptx")) {
                return 23;
            }
            if (end.equalsIgnoreCase(".pdf")) {
                return 24;
            }
            if (end.equalsIgnoreCase(".txt")) {
                return 25;
            }

            if (end.equalsIgnoreCase(".apk")) {
                return 26;
            }
            // The lists are checked in this order, so an extension present in more than one list
            // takes the first list's code.
            for (String type : APIFileUtils.MIME_TYPE_PHOTO) { //图片
                if (type.equalsIgnoreCase(end)) {
                    return 14;
                }
            }
            for (String type : APIFileUtils.MIME_TYPE_VIDEO_ALL) { //视频
                if (type.equalsIgnoreCase(end)) {
                    return 2;
                }
            }
            for (String type : APIFileUtils.MIME_TYPE_MUSIC) { //音频
                if (type.equalsIgnoreCase(end)) {
                    return 13;
                }
            }
        }

        return 1;
    }

    //剪切板复制到剪切板
    @ReactMethod
    public void setclipboard(String paste, Callback callbackContext) {
        ClipboardManager cm;
        cm = getClipManger();
        ClipData clip = ClipData.newPlainText("Label", paste);
        WritableMap params = Arguments.createMap();
        // A null manager, meaning there is no current activity, is reported as failure and nothing
        // is copied.
        if (cm == null) {
            params.putBoolean("success", false);
            callbackContext.invoke(params);
        } else {
            cm.setPrimaryClip(clip);
            params.putBoolean("success", true);
            callbackContext.invoke(params);
        }
    }

    //获取剪切版板数据
    @ReactMethod
    public void getclipboard(Callback callbackContext) {
        ClipboardManager mClipboardManager;
        mClipboardManager = getClipManger();
        WritableMap params = Arguments.createMap();
        String resultText = "";
        boolean success = true;

        // Only the first clip item is read. Success stays true whether or not text is found, so an
        // empty paste can mean an empty clipboard, a non-text clip or no current activity.
        ClipData clip = mClipboardManager == null ? null : mClipboardManager.getPrimaryClip();
        if (mClipboardManager == null || clip == null) {
            resultText = "";
            success = true;
        } else {
            ClipData.Item item = clip.getItemAt(0);
            if (item.getText() != null) {
                String text = item.getText().toString();
                if (text != null) {
                    resultText = text;
                    success = true;
                } else {
                    resultText = "";
                    success = true;
                }
            } else {
                resultText = "";
                success = true;
            }
        }

        params.putString("paste", resultText);
        params.putBoolean("success", success);
        callbackContext.invoke(params);

    }

    //获取状态栏高度
    @ReactMethod
    public void statusbarheight(Callback callbackContext) {
        WritableMap params = Arguments.createMap();
        int sbar = 0;
        // Looks up the platform's status_bar_height dimension resource by name; the height stays 0
        // if the resource isn't found.
        int resourceId = reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            sbar = reactContext.getResources().getDimensionPixelSize(resourceId);
        }
        Log.d("ReactNativeJS", "高度：" + sbar);
        params.putInt("height", sbar);
        callbackContext.invoke(params);
    }

    //剪切板管理器
    public ClipboardManager getClipManger() {
        // Returns null without a current activity, which setclipboard reports as failure and
        // getclipboard as empty text.
        Activity currentActivity = getCurrentActivity();
        if (currentActivity == null)
            return null;

        ClipboardManager cm = (ClipboardManager) currentActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm;
    }

    //网络测试
    @ReactMethod
    public void pingIpConnect(String ip, Callback callback) {
        try {
            // Linux Ping 命令 -c 5 发送5次 -t 6 设置TTL为6
            Process p = Runtime.getRuntime().exec(new String[]{"/system/bin/ping", "-c", "5", "-t", "6", ip});
            BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str = "";
            String resMsg = "";
            // Each output line is appended with a newline; an interrupt of this thread destroys
            // the process and stops the reading.
            while ((str = buf.readLine()) != null) {
                resMsg += str + "\n";
                if (Thread.currentThread().isInterrupted()) {
                    p.destroy();
                    break;
                }
            }
            // success is true whatever ping's exit status; unreachable hosts show up only as text
            // in msg.
            p.waitFor();

            WritableMap params = Arguments.createMap();
            params.putString("msg", resMsg);
            params.putBoolean("success", true);
            callback.invoke(params);

        } catch (InterruptedException e) {
            e.printStackTrace();
            if (null != callback) {
                WritableMap params = Arguments.createMap();
                params.putString("msg", e.getMessage());
                params.putBoolean("success", false);
                callback.invoke(params);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (null != callback) {
                WritableMap params = Arguments.createMap();
                params.putString("msg", e.getMessage());
                params.putBoolean("success", false);
                callback.invoke(params);
            }
        }
    }

    //gps定位
    @ReactMethod
    public void getGpsLocation(Callback callbackContext) {
        // The slot is overwritten, so when two requests overlap, only the later callback is
        // answered.
        this.mCallBack = callbackContext;
        if (this.mLocationClient == null) {
            //初始化定位
            try {
                // The client takes the current activity as its Context; if the constructor throws,
                // the client stays null, no location is requested, and the callback is not
                // answered.
                mLocationClient = new AMapLocationClient(getCurrentActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The options ask for one high-accuracy fix and wait for the latest result; the option
        // object is reused on later calls.
        if (this.mLocationOption == null) {
            //设置定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置只定位一次
            mLocationOption.setOnceLocation(true);
            //单次定位时获取最新的定位结果
            mLocationOption.setOnceLocationLatest(true);
        }

        // The listener and options are set before each start; the listener then answers mCallBack.
        if (null != this.mLocationClient) {
            // 设置定位回调监听
            mLocationClient.setLocationListener(mAMapLocationListener);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    //退出APP
    @ReactMethod
    public void exitApp() {
        // Ends the process at once, without finishing activities.
        System.exit(0);
    }

    @ReactMethod
    //清除Cookie
    public void clearCookies(final Callback callback) {
        // Answers its own callback, so a location or file request pending at the same time keeps
        // the shared mCallBack.
        ForwardingCookieHandler cookieHandler = new ForwardingCookieHandler(reactContext);
        // The JS callback always gets success true, whatever arguments the cookie handler passes
        // back.
        cookieHandler.clearCookies(new Callback() {
            @Override
            public void invoke(Object... args) {
                WritableMap result = Arguments.createMap();
                result.putBoolean("success", true);
                callback.invoke(result);
            }
        });
    }

    @ReactMethod
    //设置屏幕保持常亮
    public void setLockPatternEnabled() {
        if (Build.VERSION.SDK_INT >= 23) {//Android 6.0
            // Without the WRITE_SETTINGS grant, the settings screen is opened and nothing is
            // written, since putInt would throw SecurityException until the user has granted it.
            if (!Settings.System.canWrite(reactContext.getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + reactContext.getPackageName()));
                reactContext.startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS, null);
                return;
            }
        }
        // SCREEN_OFF_TIMEOUT is in milliseconds, so Integer.MAX_VALUE lets the screen stay on
        // through about 24.8 days of inactivity.
        Settings.System.putInt(reactContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Integer.MAX_VALUE);
    }

    //获取设备厂家与MIUI版本信息
    @ReactMethod
    public void getDeviceInfo(Callback callbackContext) {
        WritableMap params = Arguments.createMap();
        params.putBoolean("success", true);
        params.putString("deviceManufacturer", android.os.Build.MANUFACTURER);
        // MIUIVersion is an empty string for other manufacturers and null if getprop cannot be
        // run.
        params.putString("MIUIVersion", checkMIUI());
        callbackContext.invoke(params);
    }

    //小米版本获取
    private String checkMIUI() {
        String miui = "";
        String manufacturer = android.os.Build.MANUFACTURER;
        // The manufacturer is compared case-sensitively against a single fixed string.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.equals("Xiaomi")) {
            miui = getSystemProperty("ro.miui.ui.version.name");
        }
        return miui;
    }

    //调用 getprop 读取系统属性
    private String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop and keeps only the first output line; readLine returns null when there
            // is no output.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            // Closing here also releases the reader when readLine throws before the close in the
            // try block.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    input = null;
                }
            }
        }
        return line;
    }

    @ReactMethod
    public void existFile(String path, Callback callback) {
        File file = new File(path);
        boolean exist = file.exists();
        WritableMap params = Arguments.createMap();
        params.putBoolean("exist", exist);
        callback.invoke(params);
    }

    @ReactMethod
    public void playSystemSound(String type, int looping) {
        // Any ringtone this module started is stopped first, so at most one plays at a time.
        // "stop" ends the call there, and an unrecognised type falls back to the notification
        // sound.
        int soundType = RingtoneManager.TYPE_NOTIFICATION;
        if (null != mRingtone) {
            if (mRingtone.isPlaying()) {
                mRingtone.stop();
            }
        }
        if (type.equals("stop")) {
            return;
        } else if (type.equals("notification")) {
            soundType = RingtoneManager.TYPE_NOTIFICATION;
        } else if (type.equals("alarm")) {
            soundType = RingtoneManager.TYPE_ALARM;
        } else if (type.equals("phone")) {
            soundType = RingtoneManager.TYPE_RINGTONE;
        }
        // getDefaultUri gives the user's chosen default sound for the selected type.
        Uri notification = RingtoneManager.getDefaultUri(soundType);
        // getRingtone returns null when no default sound is set; then nothing plays. The looping
        // argument is not used.
        mRingtone = RingtoneManager.getRingtone(reactContext, notification);
        if (null != mRingtone) {
            mRingtone.play();
        }
    }

}
