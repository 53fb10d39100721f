// Stand-in for the chat input library's record listener (small working replacement).
package com.chatinput.listener;

import java.io.File;

/**
 * What a {@link com.chatinput.record.RecordVoiceButton} reports: a press is about to record (set
 * the file path now), a recording was finished with its length in seconds, or cancelled.
 */
public interface RecordVoiceListener {
    void onStartRecord();

    void onFinishRecord(File voiceFile, int duration);

    void onCancelRecord();
}
