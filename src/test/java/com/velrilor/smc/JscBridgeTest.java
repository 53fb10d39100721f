package com.velrilor.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JscBridgeTest {
    private ReactApplicationContext ctx;
    private JscBridge bridge;

    @Before
    public void startApp() {
        ctx = Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentReactContext();
        bridge = ctx.getNativeModule(JscBridge.class);
    }

    /** What JS received: smc runs its queue on the JS thread, which emits on the UI thread. */
    private List<String> received() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Looper work on the JS thread runs in order, so once this runs, whatever the bridge
        // queued there before it has run too.
        ctx.runOnJSQueueThread(done::countDown);
        // Fails instead of hanging if the JS thread does not get to the latch within 5 s.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The emits posted to the UI thread run only when its Robolectric looper is idled.
        shadowMainLooper().idle();
        List<String> events = new ArrayList<>();
        for (Object[] call : ctx.getJSCalls()) {
            // JS listens under the name that the module's constants give.
            if (call[0].equals("emit") && call[1].equals(bridge.getConstants().get("SmcReceived"))) {
                // call[2] is the emitted map, compared through its string form.
                events.add(call[2].toString());
            }
        }
        return events;
    }

    /** smc runs its queue only once the start-up marker has handed it the JS context. */
    @Test
    public void requestReachesJsAfterTheMarkerInitsSmc() throws Exception {
        bridge.request("hi", true);
        assertEquals(List.of("{ NativeMap: {\"msg\":\"hi\",\"reset\":true} }"), received());
    }

    @Test
    public void dispatchEventReachesJs() throws Exception {
        bridge.dispatchEvent("click", "k", JsonUtils.jsonToReact(new JSONObject("{\"a\":1}")));
        assertEquals(List.of("{ NativeMap: {\"eventType\":\"click\",\"key\":\"k\",\"params\":{\"a\":1}} }"), received());
    }
}
