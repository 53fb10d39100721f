/*
 * Robolectric tests of the sm_compiler native module as the running app holds it. Each test starts
 * MainActivity, takes the module from its React context and calls javaCompile or javaOnlyCompile
 * with a map built from JSON. Every callback answer is recorded as text. The PLUGIN source
 * broadcasts, starts an activity for result and stores what it gets back. That lets the tests see
 * that run() was called, that its report reached JS and that the activity result was passed on.
 */
package com.reactlibrary.sm_compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.velrilor.smc.JsonUtils;
import com.velrilor.smc.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SMOSmCompilerModuleTest {
    /** Plug-in source (test data): %1$s is its class name. It calls what Activity inherits, and android.util.Log. */
    private static final String PLUGIN = "import android.app.Activity; import android.content.Context; import android.content.Intent;\n"
            + "import android.util.Log;\n"
            + "public class %1$s {\n"
            + "  public String resultValue;\n"
            + "  public void run(Activity a, Context c, String v) {\n"
            + "    Log.i(\"%1$s\", a.getPackageName());\n"
            + "    resultValue = \"ran \" + v;\n"
            + "    c.sendBroadcast(new Intent(\"onCompileCallBack\").putExtra(\"ID\", \"%1$s\").putExtra(\"callback\", \"done\"));\n"
            + "    a.startActivityForResult(new Intent(\"pick\"), 7);\n"
            + "  }\n"
            + "  public void onActivityResult(Activity a, int request, int result, Intent data) {\n"
            + "    System.setProperty(\"%1$s\", request + \" \" + result + \" \" + data.getStringExtra(\"r\"));\n"
            + "  }\n"
            + "}\n";

    private MainActivity activity;
    private ReactApplicationContext ctx;
    private SMOSmCompilerModule module;
    /**
     * Callback answers in call order, as the text of their first argument; tests compare them with
     * answer().
     */
    private final List<String> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(args[0].toString());

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The module comes from the activity's live React context, so tests use the instance JS
        // would call.
        ctx = activity.getCurrentReactContext();
        module = ctx.getNativeModule(SMOSmCompilerModule.class);
    }

    /**
     * The source to compile, the class to load, the method to call and the string passed as
     * run()'s third argument.
     */
    private static JSONObject params(String className, String source) throws Exception {
        return new JSONObject().put("javaValue", source).put("className", className).put("method", "run").put("value", "v1");
    }

    private static JSONObject plugin(String className) throws Exception {
        return params(className, String.format(PLUGIN, className));
    }

    /**
     * Expected answer text; answer(true, "value", "ran v1") gives { NativeMap:
     * {"success":true,"value":"ran v1"} }, which also pins the key order.
     */
    private static String answer(boolean success, String key, String value) {
        return "{ NativeMap: {\"success\":" + success + ",\"" + key + "\":\"" + value + "\"} }";
    }

    @Test
    public void javaCompileRunsThePluginAndASecondCallSkipsTheCompile() throws Exception {
        module.javaCompile(JsonUtils.jsonToReact(plugin("PlugA")), callback);
        // This source cannot compile, so a success with "ran v1" shows the class loaded by the
        // first call was reused by its name.
        module.javaCompile(JsonUtils.jsonToReact(params("PlugA", "not java")), callback);
        assertEquals(List.of(answer(true, "value", "ran v1"), answer(true, "value", "ran v1")), answers);
    }

    @Test
    public void javaOnlyCompileDexesWithoutRunning() throws Exception {
        module.javaOnlyCompile(JsonUtils.jsonToReact(plugin("PlugB")), callback);
        assertEquals(List.of(answer(true, "value", "")), answers);
        // No activity was started, so run(), which starts one, was not called.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The later run with uncompilable source succeeds, so compile-only left PlugB loaded for
        // javaCompile.
        module.javaCompile(JsonUtils.jsonToReact(params("PlugB", "not java")), callback);
        assertEquals(answer(true, "value", "ran v1"), answers.get(1));
    }

    @Test
    public void pluginReportsReachJsAndTheActivityResultReachesThePlugin() throws Exception {
        module.javaCompile(JsonUtils.jsonToReact(plugin("PlugC")), callback);
        // The plugin's broadcast is delivered through the main looper, which must be idled before
        // the JS call shows up.
        shadowMainLooper().idle();
        // The last JS call holds the event name at index 1 and its payload at index 2: the
        // plugin's callback extra, its class name and the module type.
        Object[] call = ctx.getJSCalls().get(ctx.getJSCalls().size() - 1);
        assertEquals("pluginResult", call[1]);
        assertEquals("{ NativeMap: {\"callback\":\"done\",\"className\":\"PlugC\",\"type\":\"sm_compiler\"} }", call[2].toString());
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK is -1, and run() asked with request 7, so the plugin's onActivityResult stores
        // "7 -1 x".
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("r", "x"));
        assertEquals("7 -1 x", System.getProperty("PlugC"));
    }

    @Test
    public void aPluginWithoutResultValueAnswersSuccess() throws Exception {
        // This plugin has no resultValue field; the answer is still a success, with an empty
        // value.
        module.javaCompile(JsonUtils.jsonToReact(params("PlugF", "import android.app.Activity; import android.content.Context;\n"
                + "public class PlugF { public void run(Activity a, Context c, String v) {} }")), callback);
        assertEquals(List.of(answer(true, "value", "")), answers);
    }

    @Test
    public void badSourceAndBadClassNameAnswerErrors() throws Exception {
        // A syntax error answers success false with the compiler's message in error.
        module.javaCompile(JsonUtils.jsonToReact(params("PlugD", "public class PlugD { int x = ; }")), callback);
        // A class name holding path characters answers the module's fixed error text, not a
        // compiler message.
        module.javaCompile(JsonUtils.jsonToReact(plugin("../x")), callback);
        assertTrue(answers.get(0), answers.get(0).startsWith("{ NativeMap: {\"success\":false,\"error\":\"")
                && answers.get(0).contains("Syntax error"));
        assertEquals(answer(false, "error", "类名称不正确"), answers.get(1));
    }

    /** The user answers the permission prompt: Android hands the result to the activity. */
    private void answerPrompt(String[] permissions, int result) {
        // Robolectric records the permission prompt as the next activity started for result; its
        // result intent carries the names and results arrays.
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void permissionsArePromptedFirstThenADenialFailsAndAGrantCompiles() throws Exception {
        String[] camera = {Manifest.permission.CAMERA};
        JSONObject params = plugin("PlugE").put("permissions", new JSONArray(camera));
        module.javaCompile(JsonUtils.jsonToReact(params), callback);
        // No answer arrives while the prompt is open; the module asked with request code 333.
        assertTrue(answers.isEmpty());
        assertEquals(333, shadowOf(activity).getLastRequestedPermission().requestCode);
        answerPrompt(camera, PackageManager.PERMISSION_DENIED);
        // A denial answers the module's permission error and nothing runs.
        assertEquals(List.of(answer(false, "error", "权限请求失败")), answers);

        module.javaCompile(JsonUtils.jsonToReact(params), callback);
        // Granting before answering the prompt makes the app's permission state agree with the
        // reported result.
        shadowOf(activity.getApplication()).grantPermissions(camera);
        answerPrompt(camera, PackageManager.PERMISSION_GRANTED);
        assertEquals(answer(true, "value", "ran v1"), answers.get(1));
    }
}
