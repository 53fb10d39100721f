package com.reactlibrary.sm_record;

/**
 * Holds drawable resource ids. Each value must equal the id in the app's generated resources, or
 * lookups will return the wrong image or fail.
 */
public final class R$drawable {
	/**
	 * Ids in this class share one type block and rise by one, in name order.
	 */
	public static final int aurora_picture_not_found = 0x7f070055;
	public static final int aurora_preview_close_camera = 0x7f070056;
	public static final int aurora_preview_delete_video = 0x7f070057;
	public static final int aurora_record_bg = 0x7f070058;
	public static final int aurora_recordvoice_cancel_record =0x7f070059;
	public static final int aurora_recordvoice_cancel_record_pres =0x7f07005a;
	public static final int aurora_recordvoice_left_btn_bg = 0x7f07005b;
	public static final int aurora_recordvoice_pause =0x7f07005c;
	public static final int aurora_recordvoice_play =0x7f07005d;
	public static final int aurora_recordvoice_preview_play =0x7f07005e;
	public static final int aurora_recordvoice_preview_play_pres =0x7f07005f;
	public static final int aurora_recordvoice_record_mic_pres = 0x7f070060;
	public static final int aurora_recordvoice_right_btn_bg = 0x7f070061;
}
