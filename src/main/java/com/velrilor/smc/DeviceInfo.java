/*
 * Collects device identity and environment details, reading system services through the shared
 * static Context.reactContext. getDeviceId tries the telephony identifiers from getIMEI first,
 * then an ID cached in the "imeicache" preferences. After that it tries a UUID derived from the
 * hardware serial or ANDROID_ID, and finally a random UUID. The result is stripped to letters and
 * digits and written back to the cache. getDeviceInfo packs that ID with OS, model, screen size,
 * density and app version into a JSON string. The two path getters each compute a directory once
 * and keep it in a static field.
 */
package com.velrilor.smc;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备信息
 *
 */
public class DeviceInfo {

    /**
     * Filled lazily by getWritablePath; null or empty means not yet computed.
     */
    static String writeableFilepath;// 设备可以写入的绝对路径
    /**
     * Filled lazily by getSharedPath; it stays unset while lookup fails.
     */
    static String velrilorPath; // 设备存放共享文件的可读取的绝对路径

    /**
     * 获取设备唯一ID
     *
     * @param context
     *            上下文
     * @return 手机唯一ID
     */
    public static String getDeviceId(android.content.Context context) {
        // 第一步从运营商获取唯一ID
        String strDeviceID = "" + getIMEI();
        // Set to 1 when the serial or ANDROID_ID can't be used, which makes the fallback UUID
        // random instead of derived.
        int isInvalidId = 0;
        SharedPreferences preferences = context.getSharedPreferences(
                "imeicache", 0);
        // A telephony ID counts as missing when it is empty, "unknown", "null" or made only of
        // zeros. For example, "000000000000000" becomes empty once its zeros are removed.
        if (strDeviceID.length() == 0 || "unknown".equalsIgnoreCase(strDeviceID)
                || "null".equalsIgnoreCase(strDeviceID)
                || strDeviceID.replaceAll("0", "").length() == 0) {
            // 运营商无法获取时从缓存获取
            if (preferences.contains("imei")) {
                strDeviceID = preferences.getString("imei", "");
                // A usable cached ID is returned right away, skipping the model and zero checks
                // and the cache rewrite below.
                if (strDeviceID != null && strDeviceID.length() > 0
                        && !"unknown".equalsIgnoreCase(strDeviceID))
                    return strDeviceID;
            }

            String androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                String serial = null;

                // From API 26 on, the ANDROID_ID stands in for the serial.
                if(Build.VERSION.SDK_INT >= 26) {
                    serial = androidId;
                } else {
                    serial = Build.SERIAL;
                }

                if (serial == null
                        || serial.replaceAll("0", "").length() == 0
                        || serial.replaceAll("0", "").trim().length() == 0
                        || serial.equals("unknown")) {
                    isInvalidId = 1;
                } else if ("9774d56d682e549c".equals(androidId)) {
                    // The ANDROID_ID equal to this constant is also rejected, even on older APIs
                    // where the serial was the source.
                    isInvalidId = 1;
                }

                // A valid serial gives a name-based UUID, which is the same on every call for the
                // same serial. Otherwise a random UUID is made, and only the cache keeps it
                // stable.
                UUID deviceUuid = isInvalidId != 0 ? UUID.randomUUID() : UUID
                        .nameUUIDFromBytes(serial.getBytes("utf8"));
                strDeviceID = deviceUuid.toString();
            } catch (UnsupportedEncodingException ex) {
                strDeviceID = UUID.randomUUID().toString();
            }
        }
        // One specific device model always gets a fresh random ID, replacing even a telephony ID.
        // Other models get one only when the ID is "unknown" or made only of zeros.
        if (Build.MODEL.equals("Konka Android TV 551")) {
            strDeviceID = UUID.randomUUID().toString();
        } else {
            if ("unknown".equalsIgnoreCase(strDeviceID)
                    || strDeviceID.replaceAll("0", "").length() == 0
                    || strDeviceID.replaceAll("0", "").trim().length() == 0)
                strDeviceID = UUID.randomUUID().toString();
        }

        // Removes every character except ASCII letters and digits. A UUID thus loses its four
        // dashes, leaving 32 hex characters.
        strDeviceID = strDeviceID.replaceAll("[^a-zA-Z0-9]", "");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("imei", strDeviceID);
        // commit() writes synchronously, so the cache is stored before the ID is returned.
        editor.commit();

        return strDeviceID;
    }

    /**
     * 获取设备唯一ID
     *
     * @return 手机唯一ID
     */
    private static String getIMEI() {
        // Tries identifiers in turn, each only when the previous result is "null", empty or only
        // zeros. The order is the slot 0 IMEI (with the MEID as a second try on API 26+), then the
        // legacy device ID, then the SIM serial. Appending "" turns a null return into the text
        // "null", which is why that string is checked.
        String imei = "";
        // Any exception in the chain, such as a denied permission, ends the search with an empty
        // string.
        try {
            TelephonyManager telephonyMgr = (TelephonyManager) Context.reactContext
                    .getSystemService(android.content.Context.TELEPHONY_SERVICE);

            if(Build.VERSION.SDK_INT >= 26){
                imei = telephonyMgr.getImei(0)+"";
                if("null".equals(imei) || imei.length()==0 || imei.replaceAll("0", "").length() == 0){
                    imei = telephonyMgr.getMeid(0)+"";
                }
            }  else {
                try {
                    // Below API 26, getImei is reached by reflection. Any failure, such as the
                    // method being absent, leaves the string empty so the next fallback runs.
                    Method getImeiMethod = telephonyMgr.getClass().getDeclaredMethod("getImei", int.class);
                    imei = (String) getImeiMethod.invoke(telephonyMgr, 0)+"";
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    imei = "";
                }
            }

            if("null".equals(imei) || imei.length()==0 || imei.replaceAll("0", "").length() == 0){
                imei = telephonyMgr.getDeviceId()+"";
            }


            if("null".equals(imei) || imei.length()==0 || imei.replaceAll("0", "").length() == 0){
                imei = telephonyMgr.getSimSerialNumber()+"";
            }

        } catch (Exception e) {
            // 读取失败时返回空字符串
            imei = "";
        }
        return imei;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    private static String getVersionInfo() {
        // Stays empty when the package info can't be found; otherwise the installed versionName is
        // returned.
        String versionName = new String();
        PackageManager pkManager = Context.reactContext
                .getPackageManager();
        String packageName = Context.reactContext.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pkManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null)
            versionName = packageInfo.versionName;

        return versionName;
    }

    /**
     * 获取设备信息
     *
     */
    private static String getDeviceInfo() {
        String phoneUniqueID = getDeviceId(Context.reactContext);
        // Falls back to "UNKNOWN" so deviceId is not blank.
        if (phoneUniqueID.isEmpty()) {
            phoneUniqueID = "UNKNOWN";
        }
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("deviceOS", "Android");
            deviceInfo.put("deviceOSVersion",
                    android.os.Build.VERSION.RELEASE);
            deviceInfo.put("deviceModel", android.os.Build.MODEL);
            deviceInfo.put("deviceId", phoneUniqueID);

            // 屏幕信息
            WindowManager manager = (WindowManager) Context.reactContext.getSystemService(android.content.Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // Both metrics and size come from the default display. Size is in pixels, and density
            // is the display's scale factor.
            manager.getDefaultDisplay().getMetrics(metrics);

            float density = metrics.density;

            Point outSize = new Point();
            manager.getDefaultDisplay().getSize(outSize);
            JSONObject screenSize = new JSONObject();
            screenSize.put("width", outSize.x);
            screenSize.put("height", outSize.y);

            deviceInfo.put("screenSize", screenSize);
            deviceInfo.put("density", density);

            // 版本号
            deviceInfo.put("version", getVersionInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 返回设备信息JSON字符串
        return deviceInfo.toString();
    }

    /**
     * 获取可写目录
     *
     * @return 绝对路径
     */
    private static String getWritablePath() {
        // The files directory is resolved once and then reused from the static field.
        if (writeableFilepath == null || writeableFilepath.isEmpty()) {
            writeableFilepath = Context.reactContext.getFilesDir()
                    .getAbsolutePath();
        }
        return writeableFilepath;
    }

    /**
     * 获取共享目录
     *
     * @return 绝对路径
     */
    private static String getSharedPath() {
        // The shared directory is named after the app label resource, inside the public external
        // storage root. On any failure the field stays as it was, so the next call tries again.
        if (velrilorPath == null || velrilorPath.isEmpty()) {
            try {
                // 获取共享目录名称
                PackageInfo info = Context.reactContext.getPackageManager()
                        .getPackageInfo(Context.reactContext.getPackageName(), 0);
                // labelRes is 0 when the label is not a resource; getString then throws, and the
                // catch below handles it.
                int labelRes = info.applicationInfo.labelRes;
                File rootDir = Environment.getExternalStoragePublicDirectory(Context.reactContext.getResources().getString(labelRes));
                velrilorPath = rootDir.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 获取共享目录全径路
        return velrilorPath;
    }
}
