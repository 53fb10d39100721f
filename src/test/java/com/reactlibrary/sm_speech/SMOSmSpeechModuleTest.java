/*
 * Tests the speech native module through a running app under Robolectric. Setup builds the main
 * activity, takes the module from its React context and reports engine start-up by hand. Each test
 * then drives speak or stop with a callback that records the printed form of its first argument.
 * It idles the main looper so that the posted completion of an utterance can run. A shadow is
 * defined whose isSpeaking stays true while that completion is still queued.
 */
package com.reactlibrary.sm_speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.speech.tts.TextToSpeech;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.velrilor.smc.JsonUtils;
import com.velrilor.smc.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SMOSmSpeechModuleTest {
    /** The engine speaks an utterance until its onDone, which Robolectric posts, has run. */
    @Implements(TextToSpeech.class)
    public static class ShadowSpeakingTextToSpeech extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            // True only while something has been spoken, stop has not been called and the main
            // looper still has queued work. For example, after speak("first") and before idle()
            // this is true, and after idle() it is false.
            return getLastSpokenText() != null && !isStopped() && !shadowMainLooper().isIdle();
        }
    }

    private ActivityController<MainActivity> controller;
    private SMOSmSpeechModule module;
    private final List<String> answers = new ArrayList<>();
    /**
     * Keeps args[0].toString(), so answers are compared with the map's printed form, such as {
     * NativeMap: {"success":true} }.
     */
    private final Callback callback = args -> answers.add(args[0].toString());

    @Before
    public void startApp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The React context exists only after setup() has run the activity through its start.
        module = controller.get().getCurrentReactContext().getNativeModule(SMOSmSpeechModule.class);
        // The engine comes up: Robolectric leaves the init report to the test.
        tts().getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    private static ShadowTextToSpeech tts() {
        // The most recently constructed engine, which the tests take to be the module's own.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private void speak(String text) throws Exception {
        // Every call uses language 1 and rate 1.5; only the text changes between tests.
        module.speak(JsonUtils.jsonToReact(new JSONObject().put("text", text).put("language", 1).put("rate", 1.5)), callback);
    }

    @Test
    public void speakAnswersSuccessWhenTheUtteranceIsDone() throws Exception {
        speak("hello");
        // No answer arrives yet: success is reported only once the looper runs the utterance's
        // onDone.
        assertTrue(answers.isEmpty());
        shadowMainLooper().idle();
        assertEquals(List.of("{ NativeMap: {\"success\":true} }"), answers);
        assertEquals("hello", tts().getLastSpokenText());
    }

    @Test
    public void speakWhileSpeakingIsRefusedAndStopStops() throws Exception {
        speak("first");
        speak("second");
        // The second call is refused at once because the first is still pending, so it is the only
        // answer so far.
        assertEquals(List.of("{ NativeMap: {\"success\":false,\"error\":\"In speaking\"} }"), answers);
        module.stop(JsonUtils.jsonToReact(new JSONObject()), callback);
        // Stop answers synchronously, as the second entry.
        assertEquals("{ NativeMap: {\"success\":true} }", answers.get(1));
        assertTrue(tts().isStopped());
        shadowMainLooper().idle();
        // Idling after stop yields no late success for the stopped first utterance, so the count
        // stays at two.
        assertEquals(2, answers.size());
    }

    @Test
    public void speakThatTheEngineRefusesAnswersAnError() throws Exception {
        // Destroying the activity first leaves the engine unable to speak, so the answer is the
        // error map rather than success.
        controller.destroy();
        speak("hello");
        shadowMainLooper().idle();
        assertEquals(List.of("{ NativeMap: {\"success\":false,\"error\":\"speak error\"} }"), answers);
    }

    @Test
    public void destroyingTheActivityShutsTheEngineDown() {
        assertFalse(tts().isShutdown());
        controller.destroy();
        assertTrue(tts().isShutdown());
    }
}
