/*
 * Passes a JSON call from JavaScript to a native function and resolves the promise with its parsed
 * JSON result, setting up Bugly crash reporting once per process along the way. Before that it may
 * ask for READ_PHONE_STATE: invoke stores the params and promise, and onRequestPermissionsResult
 * calls invoke again with grantPermission set, so the second pass goes straight to the native
 * call. Whether the request was already made is kept in the "imeicache" shared preferences, so
 * below Android 10 it is asked at most once.
 */
package com.velrilor.smc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilsModule extends ReactContextBaseJavaModule implements PermissionListener {
    private final static String TAG = "UtilsModule";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final static int PERMISSION_READ_PHONE = 222;

    /**
     * mParams and mPromise hold the pending call while the permission dialog is open.
     */
    private ReadableMap mParams = null;
    private Promise mPromise = null;
    /**
     * Static, so Bugly setup happens once per process, not once per module instance.
     */
    private static boolean mInitBugly = false;
    private ReactApplicationContext mContext = null;


    public UtilsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void invoke(ReadableMap params, final Promise promise) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("imeicache", Context.MODE_PRIVATE);
        boolean requestPermission = false;
        // android10以上，默认为true
        if (Build.VERSION.SDK_INT >= 29) {
            requestPermission = true;
        } else {
            if (mSharedPreferences.contains("requestPermission")) {
                requestPermission = mSharedPreferences.getBoolean("requestPermission", false);
            }
        }
        // The request is skipped if it was already made, if this is the re-entry carrying
        // grantPermission, below API 23, or if the permission is already granted (checkPermission
        // returns true only when it is missing).
        if (!requestPermission && !params.hasKey("grantPermission") && Build.VERSION.SDK_INT >= 23 && checkPermission(
                        Manifest.permission.READ_PHONE_STATE)) {
            mPromise = promise;
            mParams = params;
            // The current activity must implement PermissionAwareActivity; with no activity the
            // call returns, the promise stays pending and the flag is not written.
            PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
            if (activity == null) return;
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("requestPermission", true);
            // The flag is written synchronously before the dialog opens, so a later invoke does
            // not ask again.
            editor.commit();
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    PERMISSION_READ_PHONE, this);
        } else {
            Activity activity = getCurrentActivity();
            if (activity == null) {
                // With no activity yet, Bugly setup is retried once after 1 s; if there is still
                // none, it waits for a later invoke. The timer's thread ends after that one run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Activity activity = getCurrentActivity();
                        if (activity != null) {
                            initBugly(activity);
                        }
                        timer.cancel();
                    }
                }, 1000);
            } else {
                initBugly(activity);
            }
            try {
                // The params travel to native code as a JSON string, and the returned string must
                // parse as a JSON object, or the promise is rejected with "json error".
                String resultStr = nativeInvoke(JsonUtils.react2jsonstr(params));
                promise.resolve(JsonUtils.jsonToReact(new JSONObject(resultStr)));
            } catch (JSONException e) {
                promise.reject("json error", e.getMessage());
            }
        }
    }

    public synchronized void initBugly(Activity activity) {
        if (mInitBugly) return;
        mInitBugly = true;
        Context context = activity.getApplicationContext();
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setDeviceID(DeviceInfo.getDeviceId(context));
        userStrategy.setAppChannel("RELEASE");
        // The third argument turns Bugly's debug mode off.
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, userStrategy);
        // 设置此次运行产生的log长度
        BuglyLog.setCache(1024 * 20);
    }

    @ReactMethod
    /**
     *<p>
     * 功能描述：设置上报bugly（腾讯日志平台）的版本号
     * @param version 版本号
     */
    public void setFrameworkVersion(String version) {
        // Sets the app version that Bugly crash reports carry.
        CrashReport.setAppVersion(getReactApplicationContext(), version);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_READ_PHONE: {
                boolean readPhoneGrant = true;
                // Every result must be granted; an empty array leaves readPhoneGrant true.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        readPhoneGrant = false;
                        break;
                    }
                }
                WritableMap data = Arguments.createMap();
                // The caller's params are copied; when the permission is granted, a "params" map
                // holding readPhoneGrant replaces any "params" the caller sent.
                data.merge(mParams);
                if (readPhoneGrant) {
                    WritableMap map = Arguments.createMap();
                    map.putBoolean("readPhoneGrant", readPhoneGrant);
                    data.putMap("params", map);
                }
                // grantPermission makes the re-entered invoke take the native-call branch.
                data.putBoolean("grantPermission", true);
                invoke(data, mPromise);
                break;
            }
        }
        return true;
    }

    /**
     * Returns true when the permission is missing; if the check throws, for example with no
     * activity, it returns false and the request is skipped.
     */
    public boolean checkPermission(String permString) {
        try {
            return ContextCompat.checkSelfPermission(getCurrentActivity(), permString)
                    != PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Its body lives in native code; invoke gives it a JSON string and parses its result as one.
     */
    private static native String nativeInvoke(String paramsStr);
}
