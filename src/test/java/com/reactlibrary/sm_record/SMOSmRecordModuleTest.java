/*
 * Robolectric tests of the sm_record voice module through its on-screen panel. Each test starts
 * MainActivity, grants both permissions and calls record to open the panel. It then sends touch
 * events to the window at points inside the panel's views: hold the record button and lift over
 * the controller's middle (send), left edge (preview) or right edge (cancel). The panel's
 * background view being gone shows the panel closed. Playback is checked through the module's own
 * MediaPlayer, read by reflection.
 */
package com.reactlibrary.sm_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.velrilor.smc.JsonUtils;
import com.velrilor.smc.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SMOSmRecordModuleTest {
    /**
     * The one answer for every cancel path: cancel button, controller's cancel zone and a tap
     * outside the panel.
     */
    private static final String CANCEL = "{ NativeMap: {\"success\":false,\"error\":\"Cancel\"} }";
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SMOSmRecordModule module;
    private final List<String> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(args[0].toString());

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        module = activity.getCurrentReactContext().getNativeModule(SMOSmRecordModule.class);
        // Granted before any record call, so the panel opens without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
    }

    private void record() throws Exception {
        module.record(JsonUtils.jsonToReact(new JSONObject()), callback);
        // The panel is shown through the main looper, which must be idled before its views can be
        // found.
        shadowMainLooper().idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** A finger at x (from the view's left edge), halfway down the view, as the screen sends it. */
    private void touch(int action, View v, float x) {
        int[] at = new int[2];
        // Screen coordinates are used because the event enters at the decor view and has to
        // hit-test down to v.
        v.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, at[0] + x, at[1] + v.getHeight() / 2f, 0));
    }

    private void tap(View v, float x) {
        touch(MotionEvent.ACTION_DOWN, v, x);
        touch(MotionEvent.ACTION_UP, v, x);
    }

    private void pressRecordAndLiftOver(float controllerX) {
        touch(MotionEvent.ACTION_DOWN, view(R.id.aurora_rvb_recordvoice_record), 10);
        // Three seconds of looper time pass with the finger held, so the recording has length
        // before the finger moves.
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        // The finger slides from the record button onto the controller, and the lift point picks
        // the outcome.
        touch(MotionEvent.ACTION_MOVE, view(R.id.aurora_rcv_recordvoice_controller), controllerX);
        touch(MotionEvent.ACTION_UP, view(R.id.aurora_rcv_recordvoice_controller), controllerX);
    }

    @Test
    public void holdAndReleaseAnswersTheVoiceFile() throws Exception {
        record();
        assertNotNull(view(R.id.aurora_rl_recordvoice_bg));
        float middle = view(R.id.aurora_rcv_recordvoice_controller).getWidth() / 2f;
        pressRecordAndLiftOver(middle);
        assertEquals(1, answers.size());
        // Strips the { NativeMap: ... } wrapper so the map's JSON can be parsed.
        JSONObject answer = new JSONObject(answers.get(0).replaceAll("^\\{ NativeMap: (.*) }$", "$1"));
        assertTrue(answer.getBoolean("success"));
        String path = answer.getString("voicePath");
        // The file lands in voice/ under the app's files folder, named from four, four and six
        // digits with .aac, such as voice/1234_5678_123456.aac.
        assertTrue(path, path.matches(activity.getFilesDir() + "/voice/\\d{4}_\\d{4}_\\d{6}\\.aac"));
        assertTrue(new File(path).exists());
        assertNull(view(R.id.aurora_rl_recordvoice_bg));
    }

    @Test
    public void previewPlaysTheRecordingThenSendAnswersIt() throws Exception {
        // Every source reports 3000 ms and a preparation delay of 0, so the player can prepare and
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        record();
        touch(MotionEvent.ACTION_DOWN, view(R.id.aurora_rvb_recordvoice_record), 10);
        shadowMainLooper().idleFor(Duration.ofSeconds(3));
        touch(MotionEvent.ACTION_MOVE, view(R.id.aurora_rcv_recordvoice_controller), 5);
        // While the finger rests over the left zone, the hint shows the preview text.
        assertEquals(activity.getString(R.string.preview_play_audio_hint),
                ((TextView) view(R.id.aurora_tv_recordvoice_hint)).getText().toString());
        touch(MotionEvent.ACTION_UP, view(R.id.aurora_rcv_recordvoice_controller), 5);
        assertEquals(View.VISIBLE, view(R.id.aurora_ll_recordvoice_preview_container).getVisibility());
        // Lifting into preview answers nothing yet; only send or cancel answers.
        assertTrue(answers.isEmpty());

        view(R.id.aurora_pb_recordvoice_play_audio).performClick();
        // Android reports MEDIA_PREPARED through the player's handler after prepare() returns;
        // Robolectric's prepare() calls the listener at once, before the module has set it.
        ShadowMediaPlayer player = shadowOf((MediaPlayer) ReflectionHelpers.getField(module, "mMediaPlayer"));
        player.invokePreparedListener();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Sending from the preview answers the recorded file and closes the panel.
        view(R.id.aurora_btn_recordvoice_send).performClick();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"success\":true,\"voicePath\""));
        assertNull(view(R.id.aurora_rl_recordvoice_bg));
    }

    /** Holds to record, lifts over the preview zone and taps play; gives the module's player. */
    private ShadowMediaPlayer recordAndPlayPreview() throws Exception {
        record();
        pressRecordAndLiftOver(5);
        view(R.id.aurora_pb_recordvoice_play_audio).performClick();
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(module, "mMediaPlayer"));
    }

    @Test
    public void sendOrCancelEndsThePreviewAndTheNextPreviewPlaysTheNewRecording() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer player = recordAndPlayPreview();
        player.invokePreparedListener();
        Object first = player.getDataSource();
        view(R.id.aurora_btn_recordvoice_send).performClick();
        // Sending while playing leaves the player paused, not running.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        recordAndPlayPreview();
        // The module keeps one player: the same instance now holds the second recording as its
        // source.
        Object second = player.getDataSource();
        assertNotEquals(first, second);
        player.invokePreparedListener();
        view(R.id.aurora_pb_recordvoice_play_audio).performClick(); // pause
        // Cancelling from a paused preview also lets the next preview switch to the newer file.
        view(R.id.aurora_btn_recordvoice_cancel).performClick();

        recordAndPlayPreview();
        assertNotEquals(second, player.getDataSource());
    }

    @Test
    public void cancelButtonCancelZoneAndBackdropAnswerCancel() throws Exception {
        record();
        pressRecordAndLiftOver(5);
        view(R.id.aurora_btn_recordvoice_cancel).performClick();
        record();
        pressRecordAndLiftOver(view(R.id.aurora_rcv_recordvoice_controller).getWidth() - 5);
        record();
        // This tap lands on the panel itself, not the backdrop.
        tap(view(R.id.aurora_rl_recordvoice_bg), 5);
        assertEquals(2, answers.size()); // the panel keeps its touches
        // The panel's parent is the backdrop; a tap there cancels and closes the panel.
        tap((View) view(R.id.aurora_rl_recordvoice_bg).getParent(), 5);
        assertEquals(List.of(CANCEL, CANCEL, CANCEL), answers);
        assertNull(view(R.id.aurora_rl_recordvoice_bg));
    }

    @Test
    public void theMicrophoneAloneIsEnoughFromAndroid13On() throws Exception {
        // With storage denied but the microphone granted, the panel still opens.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        record();
        assertNotNull(view(R.id.aurora_rl_recordvoice_bg));
    }

    @Test
    public void deniedPermissionOrNoActivityIsRefused() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(PERMISSIONS);
        record();
        // With both denied, no panel opens and the module asks for the microphone alone.
        assertNull(view(R.id.aurora_rl_recordvoice_bg));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        String[] microphone = {Manifest.permission.RECORD_AUDIO};
        assertEquals(List.of(microphone), List.of(asked.requestedPermissions));
        // Denying that prompt answers Permission error.
        activity.onRequestPermissionsResult(asked.requestCode, microphone, new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().stop().destroy();
        // Once the activity is destroyed, record answers at once that there is no activity.
        record();
        assertEquals(List.of("{ NativeMap: {\"success\":false,\"error\":\"Permission error\"} }",
                "{ NativeMap: {\"success\":false,\"error\":\"activity destroy\"} }"), answers);
    }
}
