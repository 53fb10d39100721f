package com.reactlibrary.sm_record;

/**
 * Layout id for the voice-record input view; it must stay equal to the id the app build generates.
 */
public final class R$layout {
	public static final int layout_chatinput_recordvoice =0x7f0a0036;
}
