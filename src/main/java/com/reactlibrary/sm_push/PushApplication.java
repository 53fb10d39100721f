/*
 * Keeps one process-wide MQTT push client and turns incoming JSON messages into local
 * notifications. The client is identified by a device id and app id stored in SharedPreferences.
 * Init builds the single instance, and its constructor connects at once when a stored device id
 * exists; otherwise start runs after setDeviceId supplies one. After connecting, the stored topics
 * are subscribed at QoS 2, and messages go from mIMqttMessageListener through HandleMessage, go
 * and show to SMOSmPushModule.startNotification. Messages are acted on only after
 * setPluginValidate(true); each message carrying an id is acknowledged on the confirm topic, and
 * pushMessageCallback sends intent params to the callback topic.
 */
package com.reactlibrary.sm_push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.velrilor.alertview.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class PushApplication {
    /**
     * Single instance shared by Init and SMOSmPushModule; it is created once and never replaced,
     * so the Context passed to the first Init call is the one kept.
     */
    private static PushApplication mApplication;

    /**
     * Preference store named rong_im_token that persists the device id, the app id and the
     * subscribed topic set under SM_Push_* keys.
     */
    private SharedPreferences prefernces;
    private Context mContext;
    private String mDeviceId;
    private String mAppId;
    private Vibrator mVibrator;
    private MqttAndroidClient mqttAndroidClient;
    /**
     * Gate for incoming messages: until setPluginValidate(true) runs they are only logged, never
     * parsed or shown.
     */
    private Boolean mPluginValidate = false;

    private static final AtomicInteger notifyIdCounter = new AtomicInteger(0);

    /**
     * Loads the stored ids, using empty strings when nothing is saved; an empty device id leaves
     * the client unbuilt until setDeviceId and a later start() call.
     */
    private PushApplication(Context context) {
        mContext = context;
        if (prefernces == null)
            prefernces = context.getSharedPreferences("rong_im_token", Context.MODE_PRIVATE);

        mDeviceId = prefernces.getString("SM_Push_deviceid", "");
        mAppId = prefernces.getString("SM_Push_appid", "");
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        addToHistory("mDeviceId = " + mDeviceId);

        if (mDeviceId.length() > 0)
            start();

        // Reads the host app's BuildConfig.DEBUG by reflection; a missing class or field gives
        // null, which Boolean.TRUE.equals turns into false.
        debug = Boolean.TRUE.equals(getBuildConfigValue(mContext, "DEBUG"));
    }

    /**
     * Later calls return the existing instance and ignore the context they pass.
     */
    public static PushApplication Init(Context context) {
        if (mApplication == null) {
            mApplication = new PushApplication(context);
        }
        return mApplication;
    }

    public String getDeviceId() { return mDeviceId; }

    /**
     * Persists both ids with apply(). An already created client is not rebuilt here and keeps the
     * client id it was built with, because start() returns early once a client exists.
     */
    public void setDeviceId(String id, String appid) {
        mDeviceId = id;
        mAppId = appid;

        prefernces.edit().putString("SM_Push_deviceid", id).apply();
        prefernces.edit().putString("SM_Push_appid", appid).apply();
    }

    public void setPluginValidate(boolean validate) {
        mPluginValidate = validate;
    }

    private String getServerUrl() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            return "tcp://" + appInfo.metaData.getString("PUSH_SERVER_URL");
        } catch (Exception ex){
            return "";
        }
    }

    /**
     * Package-private flag derived from BuildConfig.DEBUG; while it is false, addToHistory writes
     * nothing.
     */
    boolean debug;
    private void addToHistory(String mainText){
        if(debug)
            Log.d("SM_Push", mainText);
    }

    /**
     * Builds and connects the client at most once, using the current device id as the MQTT client
     * id; the null check makes repeated calls from the constructor or setServerInfo no-ops.
     */
    public void start(){
        if(mqttAndroidClient != null)
            return;

        String serverUrl = getServerUrl();
        mqttAndroidClient = new MqttAndroidClient(mContext, serverUrl, mDeviceId);
        mqttAndroidClient.setTraceEnabled(debug);
        // The callback re-subscribes the stored topics only on automatic reconnects; the first
        // connection subscribes from the connect success listener further down.
        mqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                if(reconnect){
                    addToHistory("Reconnected to : " + serverURI);
                    subscribeToTopic(getTopics());
                }else{
                    addToHistory("Connected to: " + serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                addToHistory("The Connection was lost.");
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                addToHistory("Incoming message: " + new String(message.getPayload()));
                // Messages reaching the client-wide callback go to the same handler that topic
                // subscriptions use.
                mIMqttMessageListener.messageArrived(topic, message);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {

            }
        });

        // 连接选项
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        //是否自动重连
        mqttConnectOptions.setAutomaticReconnect(true);
        //是否连接断开后就丢弃掉队列中未发出的消息，还是保留，在下次reconnect的时候发出去。
        mqttConnectOptions.setCleanSession(false);

        try {
            addToHistory("Connecting to " + serverUrl);
            // connect is asynchronous, so buffer options and subscriptions are applied only in
            // onSuccess, once the broker accepts the connection; a failure is only logged.
            mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    //是否开启序列存储
                    //当设置为true时候，disconnectedBufferOptions中其余的选项返回具体配置
                    disconnectedBufferOptions.setBufferEnabled(true);
                    //设置离线输出的数量
                    disconnectedBufferOptions.setBufferSize(100);
                    //是否持久发出的信息，即存储在序列中。
                    disconnectedBufferOptions.setPersistBuffer(false);
                    //移除旧消息
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    // Up to 100 publishes can then queue in memory while offline, and because
                    // oldest messages are not deleted, a publish into a full buffer throws, which
                    // publishMessage catches and logs.
                    mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);

                    subscribeToTopic(getTopics());
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    addToHistory("Failed to connect to: " + serverUrl);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback topic set used until a set has been saved: the app id joined directly to the device
     * id, and the app id joined to default. For example, app id A1 and device d9 give A1d9 and
     * A1default.
     */
    private Set<String> getDefaultTopic() {
        Set<String> topics = new HashSet<String>();
        topics.add(mAppId + mDeviceId);
        topics.add(mAppId + "default");

        return topics;
    }

    /**
     * Returns the saved topic set, or the defaults when none was ever saved, as an array in
     * HashSet iteration order.
     */
    public String[] getTopics() {
        Set<String> defaultTopic = getDefaultTopic();
        Set<String> topics = prefernces.getStringSet("SM_Push_topics", defaultTopic);
        String[] ret = new String[topics.size()];
        topics.toArray(ret);
        return ret;
    }

    /**
     * The topic is added and persisted before the broker call, so it stays recorded even if
     * subscribe throws. The method returns false without contacting the broker when the topic is
     * already in the set.
     */
    public boolean subscribeTopic(String topic, IMqttActionListener listener){
        // 复制一份，SharedPreferences 返回的集合不能直接修改
        Set<String> topics = new HashSet<String>(prefernces.getStringSet("SM_Push_topics", getDefaultTopic()));
        boolean added = !topics.contains(topic);
        if(added){
            topics.add(topic);
            prefernces.edit().putStringSet("SM_Push_topics", topics).apply();

            try {
                // Paho Android 服务 1.1.1 同时传消息监听时不回调 listener，故只传 listener；该主题的消息由 start() 里回调的 messageArrived 转交
                mqttAndroidClient.subscribe(topic, 2, null, listener);
            } catch (MqttException e){
                addToHistory("Exception whilst subscribing");
                e.printStackTrace();
            }
        }

        return added;
    }

    /**
     * Mirrors subscribeTopic: it removes and persists first, then unsubscribes. A default topic
     * can be removed as well, since the defaults stand in for the set until one is saved; a topic
     * not in the set returns false with no broker call.
     */
    public boolean unsubscribeTopic(String topic, IMqttActionListener listener){
        Set<String> topics = new HashSet<String>(prefernces.getStringSet("SM_Push_topics", getDefaultTopic()));
        boolean removed = topics.remove(topic);
        if(removed){
            prefernces.edit().putStringSet("SM_Push_topics", topics).apply();

            try {
                mqttAndroidClient.unsubscribe(topic, null, listener);
            } catch (MqttException e){
                addToHistory("Exception whilst unsubscribing");
                e.printStackTrace();
            }
        }

        return removed;
    }

    /**
     * Subscribes each topic at QoS 2 with mIMqttMessageListener attached, and only logs the
     * results. Exceptions are caught per topic, so one failure does not stop the remaining
     * subscriptions.
     */
    public void subscribeToTopic(String[] topics){
        for (int i=0; i<topics.length; i++) {
            final String topic = topics[i];
            try {
                mqttAndroidClient.subscribe(topic, 2, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        addToHistory("Subscribed! " + topic);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        addToHistory("Failed to subscribe: " + topic);
                    }
                }, mIMqttMessageListener);
            } catch (MqttException e){
                addToHistory("Exception whilst subscribing: " + topic);
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the payload with the platform default charset and logs it, then passes it on only
     * when plugin validation is on.
     */
    private IMqttMessageListener mIMqttMessageListener = new IMqttMessageListener() {
        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            final String msg = new String(message.getPayload());
            addToHistory("Message: " + topic + " : " + msg);

            if(!mPluginValidate)
                return;

            HandleMessage(msg);
        }
    };

    /**
     * Maps without params are ignored. Otherwise it publishes at QoS 2 to the callback topic; for
     * example params x and device d9 give a JSON object with params x and id d9.
     */
    public void pushMessageCallback(WritableMap msg) {
        if (msg.hasKey("params")) {
            JSONObject json = new JSONObject();
            try{
                json.put("params", msg.getString("params"));
                json.put("id", mDeviceId);
                publishMessage("callback", json.toString(), 2);
            } catch (JSONException ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The payload is encoded with the platform default charset. While the client is offline,
     * publish places the message in the disconnected buffer, so the count log shows how many are
     * waiting; a thrown MqttException is only logged.
     */
    public void publishMessage(String topic, String message, int qos){
        try {
            MqttMessage msg = new MqttMessage();
            msg.setQos(qos);
            byte[] encodePayload = message.getBytes();
            msg.setPayload(encodePayload);
            mqttAndroidClient.publish(topic, msg);
            addToHistory(message + " Published");
            if(!mqttAndroidClient.isConnected()){
                addToHistory(mqttAndroidClient.getBufferedMessageCount() + " messages in buffer.");
            }
        } catch (MqttException e) {
            addToHistory("Error Publishing: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A payload that is not a JSON object is logged and dropped without confirmation. go catches
     * its own exceptions, so a message with an id is confirmed even when showing it fails.
     */
    private void HandleMessage(final String msgtext){
        try {
            JSONObject msg = new JSONObject(msgtext);
            go(msg);

            // 消息带有ID时，才给服务器返回确认消息
            if(msg.has("id")) {
                JSONObject params = new JSONObject();
                params.put("device_id", mDeviceId);
                params.put("msg_id", msg.getString("id"));

                // Confirmations use QoS 0, delivered at most once, unlike the QoS 2 callback
                // publishes.
                publishMessage("confirm", params.toString(), 0);
            }
        } catch (JSONException ex){
            addToHistory("MQTT_MSG not JSONOBJECT");
        }
    }

    /**
     * The notification text comes from data.msg, and params are taken only when data.topic is
     * callback. The keys are read in order inside one try, so the first missing key (title, msg,
     * then topic) stops reading and leaves the later values at their defaults.
     */
    private void show(JSONObject data, OnItemClickListener listener){
        String msg =  "默认内容";
        String params = "";

        try{
            data.getString("title");
            msg = data.getString("msg");
            if(data.has("bigText"))
                data.getString("bigText");

            String topic = data.getString("topic");
            if("callback".equals(topic))
                params = data.getString("params");

        } catch (JSONException ex){
            ex.printStackTrace();
        }

        if(SMOSmPushModule.reactContext != null || SMOSmPushModule.reactContext.getCurrentActivity() != null){
            SMOSmPushModule.startNotification(msg, params);

            // The pattern waits 200 ms, vibrates 400 ms, pauses 200 ms and vibrates 400 ms; a
            // repeat index of -1 plays it once.
            if(isAppOnForeground(mContext)) // 系统通知栏不通知
                mVibrator.vibrate(new long[]{ 200, 400, 200, 400}, -1);
        }
    }

    /**
     * Dispatches on msg.type. show displays params directly; callback also requires string topic
     * and params fields inside params, and any other type is ignored. Missing keys throw and only
     * have their stack trace printed.
     */
    private void go(JSONObject msg){
        try {
            final String type = msg.getString("type");
            final JSONObject data = msg.getJSONObject("params");

            if ("show".equals(type)) {
                show(data, null);
            } else if ("callback".equals(type)) {
                final String topic = data.getString("topic");
                final String params = data.getString("params");

                show(data, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        addToHistory("position: " + position);

                        // The click listener skips position 0; any other position publishes the
                        // params and device id back to the topic named in the message.
                        if (position == 0) return;

                        JSONObject json = new JSONObject();
                        try {
                            json.put("params", params);
                            json.put("id", mDeviceId);

                            publishMessage(topic, json.toString(), 2);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only a process named exactly like the package and at IMPORTANCE_FOREGROUND counts, so
     * processes with suffixed names do not. A null process list is treated as background.
     */
    public static boolean isAppOnForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (appProcesses == null) {

            return false;

        }

        String packageName = context.getPackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;

            }

        }

        return false;

    }

    /**
     * 获取 BuildConfig 里的 info
     */
    public static Object getBuildConfigValue(Context ctx, String info) {
        try {
            String app_package = ctx.getPackageName();
            Class<?> myclass = Class.forName(app_package + ".BuildConfig");
            Field myfield = myclass.getField(info);
            return myfield.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
