/*
 * Tests UtilsModule.invoke by passing a map {"method": name} and a Promise. resolve turns the
 * ReadableMap answer into JSON through JsonUtils, and reject fails the test at once. The tests
 * cover the device info fields, the Bugly CrashReport settings made as a side effect, the answer
 * to an unknown method, the app version set by setFrameworkVersion, a call with no activity, and
 * how the device id is kept in the "imeicache" SharedPreferences.
 */
package com.velrilor.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsModuleTest {
    private ReactApplicationContext ctx;
    private UtilsModule utils;

    @Before
    public void startApp() {
        ctx = Robolectric.buildActivity(MainActivity.class).setup().get().getCurrentReactContext();
        utils = ctx.getNativeModule(UtilsModule.class);
    }

    private JSONObject invoke(String method) throws Exception {
        // A one-element array lets the anonymous Promise store the answer. It is read right after
        // invoke returns, so only an answer given during the call is seen; otherwise this returns
        // null.
        JSONObject[] answer = new JSONObject[1];
        utils.invoke(JsonUtils.jsonToReact(new JSONObject().put("method", method)), new Promise() {
            @Override
            public void resolve(Object value) {
                // The value is cast to ReadableMap, so a resolve with any other type throws
                // ClassCastException here.
                answer[0] = JsonUtils.react2json((ReadableMap) value);
            }

            @Override
            public void reject(String code, String message) {
                throw new AssertionError(code + ": " + message);
            }
        });
        return answer[0];
    }

    private String deviceId() throws Exception {
        return invoke("getDeviceInfo").getJSONObject("result").getString("deviceId");
    }

    @Test
    public void getDeviceInfoResolvesTheInfoAndSetsUpBugly() throws Exception {
        JSONObject answer = invoke("getDeviceInfo");
        assertTrue(answer.getBoolean("success"));
        JSONObject info = answer.getJSONObject("result");
        assertEquals("Android", info.getString("deviceOS"));
        assertEquals(Build.MODEL, info.getString("deviceModel"));
        assertTrue(info.getJSONObject("screenSize").getInt("width") > 0);
        assertTrue(info.getDouble("density") > 0);
        assertEquals("1.0", info.getString("version"));
        String id = info.getString("deviceId");
        assertFalse(id.isEmpty());
        // A second call gives the same id as the first.
        assertEquals(id, deviceId());
        // Only getDeviceInfo was called, so it is what set the Bugly app id and channel.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("RELEASE", CrashReport.getAppChannel());
    }

    @Test
    public void unknownMethodAnswersFailure() throws Exception {
        assertEquals("{\"success\":false,\"error\":\"unknown method\"}", invoke("nope").toString());
    }

    @Test
    public void setFrameworkVersionSetsBuglysAppVersion() throws Exception {
        // Runs getDeviceInfo first so that Bugly is set up before the version is set.
        invoke("getDeviceInfo");
        utils.setFrameworkVersion("1.2.3");
        assertEquals("1.2.3", CrashReport.getAppVer());
    }

    @Test
    public void invokeWithoutActivityStillAnswers() throws Exception {
        // Ends the host so the context has no current activity.
        ctx.onHostDestroy();
        assertTrue(invoke("getDeviceInfo").getBoolean("success"));
    }

    @Test
    public void storedIdIsKeptAndUnknownOneIsMadeFromAndroidId() throws Exception {
        // commit() writes at once, so the next call reads the stored "abc123" and gives it back as
        // it is.
        ctx.getSharedPreferences("imeicache", Context.MODE_PRIVATE).edit().putString("imei", "abc123").commit();
        assertEquals("abc123", deviceId());
        ctx.getSharedPreferences("imeicache", Context.MODE_PRIVATE).edit().putString("imei", "unknown").commit();
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // A stored "unknown" is not kept. For ANDROID_ID "a1b2", the id is the name-based UUID of
        // its UTF-8 bytes with the hyphens removed (32 hex digits). That id is then stored under
        // "imei".
        String id = UUID.nameUUIDFromBytes("a1b2".getBytes("utf8")).toString().replace("-", "");
        assertEquals(id, deviceId());
        assertEquals(id, ctx.getSharedPreferences("imeicache", Context.MODE_PRIVATE).getString("imei", ""));
    }
}
