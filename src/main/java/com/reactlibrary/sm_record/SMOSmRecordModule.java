/*
 * Shows a voice-recording overlay to JavaScript and returns the result through one callback.
 * record() first checks for the microphone permission, and also for storage before Android 13. It
 * then inflates a full-screen panel over the activity's content on the UI thread and wires the
 * panel's buttons and recorder controller back to this module. The controller callbacks switch
 * between the timer and the hint text while the user drags or lifts. A left release opens a
 * preview where the file can be played, paused, sent or cancelled through one shared MediaPlayer.
 * Each exit removes the overlay and answers the stored callback at most once.
 */
package com.reactlibrary.sm_record;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chatinput.listener.RecordVoiceListener;
import com.chatinput.record.ProgressButton;
import com.chatinput.record.RecordControllerView;
import com.chatinput.record.RecordVoiceButton;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * One instance serves as the bridge module, the click listener for the preview buttons, the
 * controller's listener and the permission listener, so all overlay events share its fields.
 */
public class SMOSmRecordModule extends ReactContextBaseJavaModule implements View.OnClickListener, RecordControllerView.OnRecordActionListener,PermissionListener {

    /**
     * Request code given to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry it.
     */
    private static final int RECORD_PERSSION = 1020;
    /**
     * Static, so it is shared by all instances; it is set on each record() call and used by the
     * hint callbacks to look up strings.
     */
    private static Activity mCurrentActivety ;
    private Chronometer mChronometer;
    private RelativeLayout mRecordVoiceRl;
    private ProgressButton mPreviewPlayBtn;
    private LinearLayout mPreviewPlayLl;
    private LinearLayout mRecordContentLl;
    private RecordControllerView mRecordControllerView;
    private RecordVoiceButton mRecordVoiceBtn;
    private TextView mRecordHintTv;
    private Button mSendAudioBtn;
    private Button mCancelSendAudioBtn;
    /**
     * True while the preview is playing; changed by play-button clicks, the completion listener
     * and endPreview.
     */
    private boolean mPlaying = false;
    /**
     * True once playback has been paused, so the next click resumes with start() instead of
     * loading the file again through playVoice().
     */
    private boolean mSetData = false;
    /**
     * Created once with the module and reused across sessions; playVoice resets it before loading
     * each recording.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private FileInputStream mFIS;
    private FileDescriptor mFD;
    /**
     * Milliseconds from the chronometer base to the left release; only its whole seconds become
     * the play button's max.
     */
    private long mRecordTime;
    private final ReactApplicationContext reactContext;
    /**
     * The pending JS callback; it is cleared after its first use, so later exits from the same
     * session report nothing.
     */
    private Callback mCallBack;
    /**
     * Kept so that a permission result can run record() again with the original arguments.
     */
    private ReadableMap mParams;
    private String mFilePath;
    /**
     * The activity's content frame and the overlay added to it; every exit path removes
     * contentview from decorView.
     */
    private ViewGroup decorView;
    private View contentview;
    public SMOSmRecordModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Initial stream type only; playVoice switches the player to STREAM_MUSIC before each
        // preview load.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false leaves the error unhandled, so MediaPlayer then calls the
                // completion listener if one is set.
                return false;
            }
        });
    }

    @ReactMethod
    public void record(final ReadableMap params, final Callback callBack){
        // Stored before any early return, so the permission result and later UI events can still
        // reach them.
        mCallBack = callBack;
        mParams = params;
        mCurrentActivety = getCurrentActivity();
        // With no attached activity the caller gets success false and this message.
        if (mCurrentActivety == null){
            callbackWithNull("activity destroy");
            return;
        }
        // checkPermission returns true when a permission is missing, so this branch asks for both
        // whenever either one is not granted. From Android 13 on the storage permission can no
        // longer be granted, and the files go to internal storage, so only the microphone is asked.
        boolean storage = Build.VERSION.SDK_INT < 33;
        // Runtime permissions exist only from API 23; on older versions this check is skipped and
        // the overlay opens at once.
        if (Build.VERSION.SDK_INT >= 23 &&
                (checkPermission(Manifest.permission.RECORD_AUDIO) || (storage && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)))) {
            ((PermissionAwareActivity)mCurrentActivety).requestPermissions(storage ? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    : new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_PERSSION, this);
            // Nothing is built yet; the overlay opens only when the permission result calls
            // record() again.
            return;
        }
        // Inflating and adding views must happen on the main thread, while React methods are not
        // called on it.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity activity = mCurrentActivety;
                decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
                // With attachToRoot false the inflated root itself is returned, so it can take
                // MATCH_PARENT params and be added explicitly.
                contentview = mInflater.inflate(R.layout.layout_chatinput_recordvoice,decorView,false);
                contentview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                decorView.addView(contentview);
                // The lookups go through the activity, which finds these views because the overlay
                // was added to the window just above.
                mChronometer = (Chronometer) activity.findViewById(R.id.aurora_chronometer_recordvoice);
                mRecordVoiceRl = (RelativeLayout) activity.findViewById(R.id.aurora_rl_recordvoice_bg);
                mPreviewPlayLl = (LinearLayout) activity.findViewById(R.id.aurora_ll_recordvoice_preview_container);
                mPreviewPlayBtn = (ProgressButton) activity.findViewById(R.id.aurora_pb_recordvoice_play_audio);
                mRecordContentLl = (LinearLayout) activity.findViewById(R.id.aurora_ll_recordvoice_content_container);
                mRecordControllerView = (RecordControllerView) activity.findViewById(R.id.aurora_rcv_recordvoice_controller);
                mRecordHintTv = (TextView) activity.findViewById(R.id.aurora_tv_recordvoice_hint);
                mSendAudioBtn = (Button) activity.findViewById(R.id.aurora_btn_recordvoice_send);
                mCancelSendAudioBtn = (Button) activity.findViewById(R.id.aurora_btn_recordvoice_cancel);
                mRecordVoiceBtn = (RecordVoiceButton) activity.findViewById(R.id.aurora_rvb_recordvoice_record);
                mRecordVoiceBtn.setRecordController(mRecordControllerView);

                mPreviewPlayBtn.setOnClickListener(SMOSmRecordModule.this);
                mCancelSendAudioBtn.setOnClickListener(SMOSmRecordModule.this);
                mSendAudioBtn.setOnClickListener(SMOSmRecordModule.this);
                mRecordControllerView.setOnControllerListener(SMOSmRecordModule.this);

                float density = activity.getResources().getDisplayMetrics().density;
                // Converts 300 dp to pixels with rounding: at density 2.625 this gives 787.5 + 0.5
                // = 788.
                int mWidth = (int) ((density * 300) + 0.5f);
                mRecordControllerView.setWidth(mWidth);
                // A touch anywhere on the backdrop closes the overlay and reports Cancel;
                // returning true consumes the event.
                contentview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        decorView.removeView(contentview);
                        callbackWithNull("Cancel");
                        return true;
                    }
                });
                // Consume touches on the panel so they don't dismiss the overlay
                mRecordVoiceRl.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                mRecordVoiceBtn.setRecordVoiceListener(new RecordVoiceListener() {
                    @Override
                    public void onStartRecord() {

                        // Recordings are stored under the app's internal files directory, which
                        // needs no storage permission.
                        String mFileDirPath = reactContext.getFilesDir().getAbsolutePath() + "/voice";
                        // The name is the current time to the second, so two recordings started
                        // within the same second get the same name.
                        String mFileName = "" + DateFormat.format("yyyy_MMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
                        // Built from the same directory and name that are passed to the button,
                        // with an .aac suffix, and reported as voicePath on success.
                        mFilePath = mFileDirPath + "/" + mFileName + ".aac";
                        mRecordVoiceBtn.setVoiceFilePath(mFileDirPath, mFileName);
                    }

                    @Override
                    public void onFinishRecord(File voiceFile, final int duration) {

                        WritableMap msg = Arguments.createMap();
                        msg.putString("mediaPath", voiceFile.getAbsolutePath());
                        msg.putInt("duration", duration);
                        // The overlay is removed first, then the session ends with success and
                        // mFilePath.
                        decorView.removeView(contentview);
                        callbackWithSuccess();
                    }

                    @Override
                    public void onCancelRecord() {
                        decorView.removeView(contentview);
                        callbackWithNull("Cancel");
                    }
                });
            }
        });
    }

    /**
     * Reports {success: false, error: message}, and does nothing once the callback has been used,
     * since a React callback may be invoked only once.
     */
    private void callbackWithNull(String message){
        if(mCallBack == null){
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putBoolean("success",false);
        map.putString("error",message);
        mCallBack.invoke(map);
        mCallBack = null;
    }

    /**
     * Reports {success: true, voicePath: mFilePath}, then clears the callback in the same way as
     * callbackWithNull.
     */
    private void callbackWithSuccess(){
        if(mCallBack == null){
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putBoolean("success",true);
        map.putString("voicePath",mFilePath);
        mCallBack.invoke(map);
        mCallBack = null;
    }

    @Override
    public void onStart() {
        // Recording has begun: the timer restarts from zero and is shown in place of the hint.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        mChronometer.setVisibility(View.VISIBLE);
        mRecordHintTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMoving() {
        // Shows the timer again and hides any hint that onMovedLeft or onMovedRight put up.
        mChronometer.setVisibility(View.VISIBLE);
        mRecordHintTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMovedLeft() {
        // The timer keeps running while hidden; only its visibility changes here.
        mChronometer.setVisibility(View.INVISIBLE);
        mRecordHintTv.setVisibility(View.VISIBLE);
        mRecordHintTv.setText(mCurrentActivety.getString(R.string.preview_play_audio_hint));
    }

    @Override
    public void onMovedRight() {
        mChronometer.setVisibility(View.INVISIBLE);
        mRecordHintTv.setVisibility(View.VISIBLE);
        mRecordHintTv.setText(mCurrentActivety.getString(R.string.cancel_record_voice_hint));
    }

    @Override
    public void onRightUpTapped() {
        // Stops the timer and restores the record prompt; the overlay stays open, so the user can
        // record again.
        mChronometer.stop();
        mChronometer.setVisibility(View.INVISIBLE);
        mRecordHintTv.setText(mCurrentActivety.getString(R.string.record_voice_hint));
        mRecordHintTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftUpTapped() {
        mChronometer.stop();
        // Elapsed time since onStart set the base; for example, 4700 ms gives a play-button max of
        // 4 seconds.
        mRecordTime = (SystemClock.elapsedRealtime() - mChronometer.getBase());
        mPreviewPlayBtn.setMax((int) (mRecordTime / 1000));
        mChronometer.setVisibility(View.VISIBLE);
        mRecordHintTv.setVisibility(View.INVISIBLE);
        // Swaps the recording controls for the preview row, which holds the play, send and cancel
        // buttons.
        mPreviewPlayLl.setVisibility(View.VISIBLE);
        mRecordContentLl.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The play button toggles: it pauses while playing, and otherwise resumes a paused player
        // or loads the file fresh.
        if (v.getId() == R.id.aurora_pb_recordvoice_play_audio) {
            if (!mPlaying) {
                if (mSetData) {
                    mPreviewPlayBtn.startPlay();
                    mMediaPlayer.start();
                    mPlaying = true;
                    // Rebases the timer from its displayed mm:ss, so counting continues from the
                    // paused time instead of zero.
                    mChronometer.setBase(convertStrTimeToLong(mChronometer.getText().toString()));
                    mChronometer.start();
                } else {
                    playVoice();
                }
            } else {
                // Marks the player as still holding the loaded file, so the next click resumes it.
                mSetData = true;
                mMediaPlayer.pause();
                mChronometer.stop();
                mPlaying = false;
                mPreviewPlayBtn.stopPlay();
            }
        } else if (v.getId() == R.id.aurora_btn_recordvoice_cancel) {
            mPreviewPlayLl.setVisibility(View.GONE);
            mRecordContentLl.setVisibility(View.VISIBLE);
            // Discards the recording held by the button, resets the preview state, then closes the
            // overlay with Cancel.
            mRecordVoiceBtn.cancelRecord();
            mChronometer.setText("00:00");
            endPreview();
            decorView.removeView(contentview);
            callbackWithNull("Cancel");
        } else if (v.getId() == R.id.aurora_btn_recordvoice_send) {
            mPreviewPlayLl.setVisibility(View.GONE);
            // Finishes the recording, then reports success with the path built in onStartRecord.
            mRecordVoiceBtn.finishRecord();
            mChronometer.setText("00:00");
            // Stops any playback, so the shared player is not left running after the overlay
            // closes.
            endPreview();
            decorView.removeView(contentview);
            callbackWithSuccess();
        }
    }

    private void playVoice() {
        try {
            // reset() puts the shared player back to idle, so a new data source can be set
            // whatever state the last preview left it in.
            mMediaPlayer.reset();
            mFIS = new FileInputStream(mRecordVoiceBtn.getRecordFile());
            mFD = mFIS.getFD();
            // MediaPlayer lets the caller close the descriptor once setDataSource returns; the
            // finally block does this after the synchronous prepare().
            mMediaPlayer.setDataSource(mFD);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mPreviewPlayBtn.startPlay();
                    mChronometer.start();
                    mp.start();
                    mPlaying = true;
                }
            });

            // When playback ends, both flags are cleared, so the next click loads the file again
            // through playVoice.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mSetData = false;
                    mChronometer.stop();
                    mPlaying = false;
                    mPreviewPlayBtn.finishPlay();
                }
            });
        } catch (Exception e) {
            // A failure to open or prepare the file is only logged; the play flags stay unchanged.
            e.printStackTrace();
        } finally {
            try {
                if (mFIS != null)
                    mFIS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseVoice() {
        try {
            // pause() throws IllegalStateException when the player is in the wrong state; this
            // catch logs it instead.
            mMediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The preview ends with the panel: a playing one stops, and the next session's recording is
    // loaded afresh.
    private void endPreview() {
        if (mPlaying) {
            pauseVoice();
        }
        // Both flags are cleared even when nothing was playing, so a paused preview is forgotten
        // too.
        mPlaying = false;
        mSetData = false;
    }

    // Turns an "mm:ss" chronometer text into a base so counting resumes from that time
    private long convertStrTimeToLong(String strTime) {
        String[] timeArray = strTime.split(":");
        long longTime = 0;
        // Only two-part text is parsed: "01:05" gives 65000 ms and a base 65 s in the past, while
        // any other shape gives a base of now. A part that is not a number throws
        // NumberFormatException.
        if (timeArray.length == 2) {
            longTime = Integer.parseInt(timeArray[0]) * 60 * 1000 + Integer.parseInt(timeArray[1]) * 1000;
        }
        return SystemClock.elapsedRealtime() - longTime;
    }

    public boolean checkPermission(String permission){
        return ContextCompat.checkSelfPermission(getCurrentActivity(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any denied entry fails the request. An empty grantResults counts as granted here, and
        // record() then checks the permissions again.
        if (requestCode == RECORD_PERSSION) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if(granted){
                record(mParams,mCallBack);
            }else{
                callbackWithNull("Permission error");
            }
            // Returning true lets the activity drop this listener once a result arrives.
            return true;
        }
        return true;
    }

    @Override
    public String getName() {
        // The name JavaScript uses to find this module in NativeModules.
        return "SMOSmRecord";
    }
}
