/*
 * Robolectric tests of the sm_push native module against a real MQTT broker on this machine. Setup
 * clears PushApplication's static application and binds the MqttService that the module's client
 * needs. It then starts MainActivity to get the module. A separate MqttClient records what the app
 * publishes on "confirm" and "callback". Tests publish to the app's topics, then poll with waitFor
 * for a confirmation, JS call or log line, and read notifications through the shadow
 * NotificationManager.
 */
package com.reactlibrary.sm_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.velrilor.smc.JsonUtils;
import com.velrilor.smc.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Runs against the MQTT broker on this machine (localhost:1883, the manifest's PUSH_SERVER_URL). */
@RunWith(RobolectricTestRunner.class)
public class SMOSmPushModuleTest {
    // Unique per test: the broker and the JVM's static state outlive a test.
    private final String id = "dev" + System.nanoTime();
    /**
     * The device's own topic is appid followed by id; messages for all of the app's devices go to
     * appid plus "default".
     */
    private final String appid = "app" + id;
    private ActivityController<MainActivity> controller;
    private ReactApplicationContext ctx;
    private SMOSmPushModule module;
    private MqttClient broker;
    /**
     * What the app publishes, as "topic payload"; copy-on-write because MQTT callback threads add
     * while the test thread reads.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<String> answers = new CopyOnWriteArrayList<>();
    private final Callback callback = args -> answers.add(args[0].toString());

    @Before
    public void startApp() throws Exception {
        // Each test starts as a new process would: no PushApplication yet.
        Field app = PushApplication.class.getDeclaredField("mApplication");
        // Reflection reaches the private static field, and setting it to null lets the module set
        // up its application anew.
        app.setAccessible(true);
        app.set(null, null);
        Application application = RuntimeEnvironment.getApplication();
        // Robolectric does not bind to services by itself, so the MqttService binder is registered
        // for bindService to hand out.
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, MqttService.class),
                Robolectric.setupService(MqttService.class).onBind(new Intent()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ctx = controller.get().getCurrentReactContext();
        module = ctx.getNativeModule(SMOSmPushModule.class);

        // This second client, with its own id and nothing kept on disk, plays the server side: it
        // publishes test messages and hears the app's replies.
        broker = new MqttClient("tcp://localhost:1883", "test" + id, new MemoryPersistence());
        broker.connect();
        for (String topic : new String[]{"confirm", "callback"}) {
            // Each delivery is stored as topic, a space and payload, as confirm() and the tap test
            // expect.
            broker.subscribe(topic, (t, m) -> received.add(t + " " + new String(m.getPayload())));
        }
    }

    @After
    public void closeBrokerClient() throws Exception {
        // Closing frees the broker session so the next test's client, with a new id, starts
        // afresh.
        broker.disconnect();
        broker.close();
    }

    private static String show(String msgId, String msg, String topic) throws Exception {
        // A "show" message: its id, then params with title, text, the topic deciding the tap
        // behaviour ("callback" publishes back) and the params sent on tap.
        return new JSONObject().put("type", "show").put("id", msgId).put("params",
                new JSONObject().put("title", "t").put("msg", msg).put("topic", topic).put("params", "p1")).toString();
    }

    private String confirm(String msgId) {
        // The confirmation expected for a handled message; for m1 it is confirm
        // {"device_id":"<this id>","msg_id":"m1"}.
        return "confirm {\"device_id\":\"" + id + "\",\"msg_id\":\"" + msgId + "\"}";
    }

    private void publish(String topic, String message, boolean retained) throws Exception {
        // QoS 1; a retained message stays on the broker, so one published before the app
        // subscribes still arrives when it does.
        broker.publish(topic, message.getBytes(), 1, retained);
    }

    private static ReadableMap topic(String topic) throws Exception {
        return JsonUtils.jsonToReact(new JSONObject().put("topic", topic));
    }

    private void setServerInfo() throws Exception {
        module.setServerInfo(JsonUtils.jsonToReact(new JSONObject().put("id", id).put("appid", appid)));
    }

    /** Validated and connected: a message left on the device's topic has been confirmed. */
    private void connect(String message) throws Exception {
        // Validation comes first and m1 is retained before setServerInfo, so the app's first
        // delivery after connecting is m1, which it must confirm.
        module.setPluginValidate();
        publish(appid + id, message, true);
        setServerInfo();
        waitFor(() -> received.contains(confirm("m1")));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper each round so work posted to it
        // and JS calls made from it run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowMainLooper().idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : notifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return texts;
    }

    @Test
    public void withoutDeviceIdTheModuleAsksJsForServerInfo() throws Exception {
        // With no device id set, the module emits onServerInfo to JS with its own name.
        waitFor(() -> ctx.getJSCalls().stream().anyMatch(c -> Arrays.asList(c).toString()
                .equals("[emit, onServerInfo, { NativeMap: {\"module\":\"SMOSmPush\"} }]")));
    }

    @Test
    public void setServerInfoSubscribesBothTopicsAndValidatedMessagesNotifyAndConfirm() throws Exception {
        // m2 is retained on the default topic before connecting, so its confirmation shows that
        // topic was subscribed too.
        publish(appid + "default", show("m2", "to all", "x"), true);
        connect(show("m1", "hello", "x"));
        waitFor(() -> received.contains(confirm("m2")));
        assertEquals(List.of("hello", "to all"), texts().stream().sorted().toList());
        // Shown push notifications carry high priority.
        assertEquals(Notification.PRIORITY_HIGH, notifications().get(0).priority);
    }

    @Test
    public void withoutSetPluginValidateMessagesDoNothing() throws Exception {
        publish(appid + id, show("m1", "hello", "x"), true);
        setServerInfo();
        waitFor(() -> logged("m1"));
        // Waiting for a later message's log gives a point after which any notification or
        // confirmation for m1 would already be present.
        publish(appid + id, show("m2", "hello", "x"), false);
        waitFor(() -> logged("m2")); // m1 was handled before m2 came in
        assertTrue(notifications().isEmpty());
        assertFalse(received.contains(confirm("m1")));
    }

    private static boolean logged(String msgId) {
        // True once any SM_Push log line holds the message's id field; the module logs messages
        // even when it does not act on them.
        return ShadowLog.getLogsForTag("SM_Push").stream().anyMatch(l -> l.msg.contains("\"id\":\"" + msgId + "\""));
    }

    @Test
    public void tappingACallbackNotificationPublishesItsParamsOnCallback() throws Exception {
        connect(show("m1", "tap me", "callback"));
        // The saved tap intent targets MainActivity; handing it to the running activity as a new
        // intent is what a tap does.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(new ComponentName(ctx, MainActivity.class), tap.getComponent());
        controller.newIntent(tap);
        // The app publishes the notification's inner params with its device id on the callback
        // topic.
        waitFor(() -> received.contains("callback {\"params\":\"p1\",\"id\":\"" + id + "\"}"));
    }

    @Test
    public void subscribeAnswersAndTheTopicsMessagesArrive() throws Exception {
        connect(show("m1", "hello", "x"));
        module.subscribe(topic("topic" + id), callback);
        // An empty error string is the success answer.
        waitFor(() -> answers.contains("{ NativeMap: {\"error\":\"\"} }"));
        publish("topic" + id, show("s1", "subscribed", "x"), false);
        waitFor(() -> received.contains(confirm("s1")));
    }

    @Test
    public void unSubscribeAnswersAndTheTopicNoLongerArrives() throws Exception {
        connect(show("m1", "hello", "x"));
        module.subscribe(topic("topic" + id), callback);
        module.unSubscribe(topic("topic" + id), callback);
        // Counting the empty answers tells the second success apart from the first.
        waitFor(() -> answers.stream().filter("{ NativeMap: {\"error\":\"\"} }"::equals).count() == 2);
        publish("topic" + id, show("u1", "gone", "x"), false);
        // m2 goes out after u1, so once m2 is confirmed a still-subscribed topic would have had u1
        // confirmed too.
        publish(appid + id, show("m2", "still here", "x"), false);
        waitFor(() -> received.contains(confirm("m2")));
        assertFalse(received.contains(confirm("u1")));
    }

    @Test
    public void subscribingTwiceOrUnsubscribingAnUnknownTopicAnswersAnError() throws Exception {
        connect(show("m1", "hello", "x"));
        module.subscribe(topic("topic" + id), callback);
        module.subscribe(topic("topic" + id), callback);
        module.unSubscribe(topic("other" + id), callback);
        // Only the two errors are present: they come back at once, while the first subscribe's
        // success has not arrived yet.
        assertEquals(List.of("{ NativeMap: {\"error\":\"主题已经被订阅了\"} }",
                "{ NativeMap: {\"error\":\"主题还没被订阅\"} }"), answers);
    }
}
