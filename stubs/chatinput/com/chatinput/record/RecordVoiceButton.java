// Stand-in for the chat input library's record button (small working replacement).
package com.chatinput.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import com.chatinput.listener.RecordVoiceListener;

import java.io.File;
import java.io.IOException;

/**
 * Hold to record with MediaRecorder into dir/name.aac (AAC). A press asks the listener for the
 * path (onStartRecord), starts recording and tells the controller; moves go to the controller.
 * Lifting the finger over the controller's cancel zone cancels, over its preview zone stops and
 * leaves the file for preview (then finishRecord or cancelRecord), elsewhere finishes.
 */
public class RecordVoiceButton extends Button {
    private RecordControllerView mController;
    private RecordVoiceListener mListener;
    private File mRecordFile;
    private MediaRecorder mRecorder;
    private long mStartTime;
    private int mSeconds;

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordController(RecordControllerView controller) {
        mController = controller;
    }

    public void setRecordVoiceListener(RecordVoiceListener listener) {
        mListener = listener;
    }

    public void setVoiceFilePath(String dir, String name) {
        mRecordFile = new File(dir, name + ".aac");
    }

    public File getRecordFile() {
        return mRecordFile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                mListener.onStartRecord();
                startRecord();
                mController.onActionDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                mController.onActionMove(event.getRawX(), event.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                int zone = mController.zoneAt(event.getRawX(), event.getRawY());
                if (zone == RecordControllerView.ZONE_CANCEL) {
                    cancelRecord();
                } else if (zone == RecordControllerView.ZONE_PREVIEW) {
                    stopRecord();
                } else {
                    finishRecord();
                }
                mController.onActionUp(zone);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
        try {
            mRecordFile.getParentFile().mkdirs();
            // made as MediaRecorder's prepare() makes it (it opens the path read-write)
            mRecordFile.createNewFile();
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e("RecordVoiceButton", "record " + mRecordFile, e);
        }
        mStartTime = SystemClock.elapsedRealtime();
    }

    private void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() has no data to write
            Log.e("RecordVoiceButton", "stop", e);
        }
        mRecorder.release();
        mRecorder = null;
        mSeconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
    }

    public void finishRecord() {
        stopRecord();
        mListener.onFinishRecord(mRecordFile, mSeconds);
    }

    public void cancelRecord() {
        stopRecord();
        mRecordFile.delete();
        mListener.onCancelRecord();
    }
}
