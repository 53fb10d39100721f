/*
 * Exposes the push client to JavaScript as the SMOSmPush React Native module. The constructor
 * wires in the shared PushApplication singleton, a local notification helper and a badge helper,
 * and registers for host lifecycle and activity events and three broadcast actions. When no device
 * id is stored, a background thread emits onServerInfo; setServerInfo then stores the ids and
 * starts the MQTT connection. subscribe and unSubscribe answer through a callback map whose error
 * field is empty on success, and new intents are forwarded to the server's callback topic.
 */
package com.reactlibrary.sm_push;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.reactlibrary.sm_push.fcm.BadgeHelper;
import com.reactlibrary.sm_push.fcm.FIRLocalMessagingHelper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class SMOSmPushModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ActivityEventListener {
    private final static String NAME = "SMOSmPush";
    /**
     * Static so that PushApplication.show and startNotification can reach it; each new module
     * instance overwrites it, as it does the two static helpers below.
     */
    public static ReactApplicationContext reactContext;

    private static PushApplication mPushApplication;
    private static FIRLocalMessagingHelper mFIRLocalMessagingHelper;
    private BadgeHelper mBadgeHelper;

    public SMOSmPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        this.mPushApplication = PushApplication.Init(reactContext);
        this.mFIRLocalMessagingHelper = new FIRLocalMessagingHelper((Application) reactContext.getApplicationContext());
        this.mBadgeHelper = new BadgeHelper(reactContext.getApplicationContext());

        this.reactContext.addLifecycleEventListener(this);
        this.reactContext.addActivityEventListener(this);

        registerTokenRefreshHandler();
        registerMessageHandler();
        registerLocalMessageHandler();

        // With no stored id, a thread sleeps one second and then emits onServerInfo. Any exception
        // from the emit loops back for another attempt a second later, and the thread ends after
        // the first emit that does not throw.
        if(this.mPushApplication.getDeviceId().length() == 0)
            new Thread( new Runnable() {
                @Override
                public void run() {
                    while (true){
                        try {
                            Thread.sleep(1000);
                            getDeviceId();
                            break;
                        } catch (Exception e) {
                            continue;
                        }
                    }

                }
            }).start();
    }

    /**
     * The event carries only the module name, so the JavaScript side must supply the id and appid
     * itself through setServerInfo.
     */
    private void getDeviceId() {
        WritableMap event = Arguments.createMap();
        event.putString("module", NAME);
        sendEvent(this.reactContext, "onServerInfo", event);
    }

    /**
     * Entry point used from PushApplication. It builds a high-priority bundle with body and params
     * and hands it to the static helper, so a module must have been constructed first.
     */
    public static void startNotification(String msg, String params){
        Bundle bundle = new Bundle();
        bundle.putString("body", msg);
        bundle.putString("params", params);
        bundle.putString("priority", "high");
        mFIRLocalMessagingHelper.sendNotification(bundle);
    }

    @Override
    public String getName() {
        return NAME;
    }

    protected void sendEvent(ReactApplicationContext reactContext,  String eventName, WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @ReactMethod
    public void setServerInfo(ReadableMap option){
        // A null string turns into the text null through the concatenation. The start() call that
        // follows connects only if no client exists yet, so calling again with new ids does not
        // reconnect.
        String id = "" + option.getString("id");
        String appid = "" + option.getString("appid");
        mPushApplication.setDeviceId(id, appid);
        mPushApplication.start();
    }

    @ReactMethod
    public void setPluginValidate() {
        mPushApplication.setPluginValidate(true);
    }

    @ReactMethod
    public void subscribe(ReadableMap option, final Callback callback){
        if(!option.hasKey("topic"))
            return;

        String topic = option.getString("topic");
        boolean ret = mPushApplication.subscribeTopic(topic, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                WritableMap params = Arguments.createMap();
                params.putString("error", "");
                callback.invoke(params);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                WritableMap params = Arguments.createMap();
                params.putString("error", "订阅失败");
                callback.invoke(params);
            }
        });

        if(!ret){
            WritableMap params = Arguments.createMap();
            params.putString("error", "主题已经被订阅了");
            callback.invoke(params);
        }
    }

    @ReactMethod
    public void unSubscribe(ReadableMap option, final Callback callback){
        if(!option.hasKey("topic"))
            return;

        String topic = option.getString("topic");
        boolean ret = mPushApplication.unsubscribeTopic(topic, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                WritableMap params = Arguments.createMap();
                params.putString("error", "");
                callback.invoke(params);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                WritableMap params = Arguments.createMap();
                params.putString("error", "取消订阅失败");
                callback.invoke(params);
            }
        });

        if(!ret){
            WritableMap params = Arguments.createMap();
            params.putString("error", "主题还没被订阅");
            callback.invoke(params);
        }
    }

    @Override
    public void onHostResume() {
        // Foreground state in the notification helper is set on resume and cleared on pause.
        mFIRLocalMessagingHelper.setApplicationForeground(true);
    }

    @Override
    public void onHostPause() {
        mFIRLocalMessagingHelper.setApplicationForeground(false);
    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent){
        // Each new intent delivered to the host activity is converted and forwarded;
        // pushMessageCallback publishes it only when the extras include params.
        if(mPushApplication != null) {
            WritableMap msg = parseIntent(intent);
            mPushApplication.pushMessageCallback(msg);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    private void registerTokenRefreshHandler() {
        IntentFilter intentFilter = new IntentFilter("com.reactlibrary.sm_push.fcm.FCMRefreshToken");
        this.reactContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, intentFilter);
    }

    private String getStringFromReadableMap(ReadableMap readableMap, String key) throws Exception {
        String value;

        switch (readableMap.getType(key)) {
            case String:
                value = readableMap.getString(key);
                break;
            case Number:
                try {
                    value = String.valueOf(readableMap.getInt(key));
                } catch (Exception e) {
                    value = String.valueOf(readableMap.getDouble(key));
                }
                break;
            case Boolean:
                value = String.valueOf(readableMap.getBoolean(key));
                break;
            default:
                throw new Exception("Unknown data type: " + readableMap.getType(key).name() + " for message key " + key);
        }

        return value;
    }

    private void registerMessageHandler() {
        IntentFilter intentFilter = new IntentFilter("com.reactlibrary.sm_push.fcm.ReceiveNotification");

        this.reactContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, intentFilter);
    }

    private void registerLocalMessageHandler() {
        IntentFilter intentFilter = new IntentFilter("com.reactlibrary.sm_push.fcm.ReceiveLocalNotification");
        this.reactContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        }, intentFilter);
    }

    private WritableMap parseIntent(Intent intent) {
        // Falls back to an empty map when extras are absent or cannot be converted, and always
        // adds type sm_push; pushMessageCallback reads only params, so the tag does not change
        // what is published.
        Bundle extras = intent.getExtras();
        WritableMap msg;

        if (extras != null) {
            try {
                msg = Arguments.fromBundle(extras);
            } catch (Exception e) {
                msg = Arguments.createMap();
            }
        } else {
            msg = Arguments.createMap();
        }
        msg.putString("type", "sm_push");
        return msg;
    }
}
