package com.reactlibrary.sm_record;

/**
 * String resource ids; a value that is out of step with the app's resources shows the wrong text
 * or throws when it is looked up.
 */
public final class R$string {
	public static final int aurora_record_voice_file_not_exist =0x7f0e002e;
	public static final int cancel =0x7f0e002f;
	public static final int cancel_record_voice_hint =0x7f0e0030;
	public static final int file_not_found_toast =0x7f0e0052;
	public static final int font_fontFamily_medium = 0x7f0e0053;
	public static final int illegal_state_toast =0x7f0e0055;
	public static final int preview_play_audio_hint =0x7f0e007a;
	public static final int record_video_failed = 0x7f0e007e;
	public static final int record_voice_hint =0x7f0e007f;
	public static final int release_send_voice_hint= 0x7f0e0082;
	public static final int rest_record_time_hint =0x7f0e0083;
	public static final int send =0x7f0e008f;
	public static final int sdcard_not_exist_toast = 0x7f0e0086;
	public static final int sdcard_not_prepare_toast =0x7f0e0087;
	public static final int time_too_short_toast =0x7f0e009d;
	/**
	 * These two ids are listed out of numeric order; they still have to match the generated values
	 * exactly.
	 */
	public static final int record_voice_permission_request = 0x7f0e0081;
	public static final int record_voice_permission_denied = 0x7f0e0080;
}
