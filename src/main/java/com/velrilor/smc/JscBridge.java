/*
 * Exposes a native module named "SmcManager" to JavaScript and links it to the native "smc"
 * library. The constructor stores the React context in the shared static Context.reactContext. It
 * also registers one process-wide ReactMarker listener that calls nativeInit with the JavaScript
 * context handle when the CHANGE_THREAD_PRIORITY marker fires, and passes the APK path to native
 * code. request and dispatchEvent wrap their arguments in JSON strings for the native side.
 * postMessage carries JSON back to JavaScript as "smc_received" device events, emitted on the UI
 * queue thread.
 */
package com.velrilor.smc;

import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建一个名为SmcManager的模块，有initSmc(),request()和dispatchEvent()接口供JavaScript层调用
 */
public class JscBridge extends ReactContextBaseJavaModule {
    /**
     * String键，值为"smc_received"
     */
    public static String SmcReceived = "smc_received";

    static {// 加载动态库
        try {
            // A load failure only prints a warning; the native methods below then throw
            // UnsatisfiedLinkError when called.
            System.loadLibrary("smc");
        } catch (UnsatisfiedLinkError ule) {
            System.err.println("WARNING: Could not load smc library!");
        }
    }

    /**
     * Static, so the listener is added to ReactMarker at most once per process, even if the module
     * is constructed again.
     */
    private static ReactMarker.MarkerListener sMarkerListener = null;
    /**
     * 定义TAG,用于在调试的时候打印日志
     */
    private static final String TAG = "SmcManager";

    /**
     * syn对象类实例化
     *
     * @param reactContext
     *            页面的上下文
     */
    public JscBridge(ReactApplicationContext reactContext) {
        super(reactContext);

        // 保存页面上下文
        Context.reactContext = reactContext;

        if(sMarkerListener == null) {
            sMarkerListener = new ReactMarker.MarkerListener() {
                @Override
                public void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
                    // nativeInit runs on each CHANGE_THREAD_PRIORITY marker. It reads
                    // Context.reactContext at that moment, so it uses the context stored by the
                    // latest constructor.
                    if(name.equals(ReactMarkerConstants.CHANGE_THREAD_PRIORITY)){
                        JscBridge.nativeInit(Context.reactContext.getJavaScriptContextHolder().get());

                    }
                }
            };
            ReactMarker.addListener(sMarkerListener);
        }

        // Sent on every construction, independent of the marker listener.
        nativeSetApkPath(reactContext.getApplicationInfo().sourceDir);
    }

    private static void runOnJsQueueThread() {
        // Does nothing until a module constructor has stored the context.
        if(Context.reactContext == null) {
            return;
        }

        // On one specific device model, the native queue runs directly on the calling thread; on
        // all others, it is posted to the JS queue thread.
        if("MC36".equalsIgnoreCase(Build.MODEL)) {
            nativeRunOnJsQueueThread();
        } else {
            Context.reactContext.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                    nativeRunOnJsQueueThread();
                }
            });
        }
    }

    /**
     * 向RN层发送消息
     *
     * @param json_params
     *            需要发送的json字符串
     */
    private static void postMessage(final String json_params) {
        if(Context.reactContext == null) {
            return;
        }
        // The event is emitted from the UI queue thread. Malformed JSON or a failed emit is
        // printed and the message is dropped.
        Context.reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                WritableMap params = null;
                try {
                    JSONObject jsonParam = new JSONObject(json_params);
                    // 将JSONObject转WritableMap以触发事件
                    params = JsonUtils.jsonToReact(jsonParam);
                    Context.reactContext
                            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit(SmcReceived, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // 定义常量的值
        constants.put("SmcReceived", SmcReceived);
        return constants;
    }

    /**
     * 初始化Smc（实际初始化在ReactMarker监听中完成）
     */
    @ReactMethod
    public void initSmc(){
    }

    /**
     * JS中调用本类处方法的名称;
     *
     * @return String: SmcManager;
     */
    @Override
    public String getName() {
        return "SmcManager";
    }

    /**
     * MC的发送内容以及是否重置
     *
     * @param message
     *            发送的消息
     * @param reset
     *            是否重置
     */
    @ReactMethod
    public void request(String message, boolean reset) {
        // Native code receives a JSON string shaped like {"msg":"...","reset":false}.
        JSONObject json = new JSONObject();
        try {
            json.put("msg", message);
            json.put("reset", reset);
        } catch (JSONException e) {
            System.err.println(e.toString());
        }
        nativeDebugRequest(json.toString());
    }

    /**
     * 触发事件
     *
     * @param eventType
     *            事件类型
     * @param key
     *            键名，要和smc中的相同
     * @param params
     *            参数
     */
    @ReactMethod
    public void dispatchEvent(String eventType, String key, ReadableMap params) {
        JSONObject json = new JSONObject();
        try {
            json.put("eventType", eventType);
            json.put("key", key);
            // react2json returns null when conversion fails. JSONObject.put with a null value
            // removes the key, so "params" is then absent from the string.
            json.put("params", JsonUtils.react2json(params));
        } catch (JSONException e) {
            System.err.println(e.toString());
        }
        nativeDebugDispatchEvent(json.toString());
    }

    // 初始化
    private static native void nativeInit(long context);

    private static native void nativeSetApkPath(String apkPath);

    // 执行命令队列
    private static native void nativeRunOnJsQueueThread();

    // 调试请求
    private static native void nativeDebugRequest(String params);

    // 触发事件
    private static native void nativeDebugDispatchEvent(String params);
}
