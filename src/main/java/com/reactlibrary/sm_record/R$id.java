package com.reactlibrary.sm_record;

/**
 * View ids used to find the widgets of the voice-record layout; they must match the ids the app's
 * resource build assigns.
 */
public final class R$id {
	public static final int aurora_btn_recordvoice_cancel =0x7f080029;
	public static final int aurora_btn_recordvoice_send =0x7f08002a;
	public static final int aurora_chronometer_recordvoice =0x7f08002b;
	public static final int aurora_ll_recordvoice_content_container =0x7f08002c;
	public static final int aurora_ll_recordvoice_preview_container =0x7f08002d;
	public static final int aurora_pb_recordvoice_play_audio =0x7f08002e;
	public static final int aurora_rcv_recordvoice_controller =0x7f08002f;
	public static final int aurora_rl_recordvoice_bg =0x7f080030;
	public static final int aurora_rl_recordvoice_top_container = 0x7f080031;
	public static final int aurora_rvb_recordvoice_record = 0x7f080032;
	public static final int aurora_tv_recordvoice_hint =0x7f080033;
}
