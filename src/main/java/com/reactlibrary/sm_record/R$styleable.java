package com.reactlibrary.sm_record;

/**
 * Attribute arrays for the custom views. Each array is handed to obtainStyledAttributes, and the
 * index constants below pick out entries in the returned TypedArray.
 */
public final class R$styleable {
    /**
     * Each index constant ChatInputView_* points into this array in order, from 0 to 18. Adding or
     * reordering entries here means renumbering those constants to match.
     */
    public static final int[] ChatInputView = new int[]{
            2130903114,
            2130903115,
            2130903203,
            2130903204,
            2130903205,
            2130903206,
            2130903207,
            2130903208,
            2130903209,
            2130903210,
            2130903211,
            2130903212,
            2130903263,
            2130903264,
            2130903310,
            2130903311,
            2130903312,
            2130903381,
            2130903382
    };

    /**
     * ProgressButton_max through ProgressButton_roundWidth use indexes 0 to 3 of this array.
     */
    public static final int[] ProgressButton = new int[]{
            2130903239,
            2130903292,
            2130903293,
            2130903298
    };

    /**
     * RecordVoiceButton_* constants use indexes 0 to 8 of this array; for example, tapDownText is
     * 7.
     */
    public static final int[] RecordVoiceButton = new int[]{
            2130903116,
            2130903242,
            2130903243,
            2130903244,
            2130903245,
            2130903246,
            2130903283,
            2130903338,
            2130903383
    };

    /**
     * A one-element array, so RecordVoiceDialog_background can only be 0.
     */
    public static final int[] RecordVoiceDialog = new int[]{
            2130903094
    };

    /**
     * Each constant is a position in its matching array, not an attribute id. For example,
     * ChatInputView_inputHint = 4 selects the fifth entry of ChatInputView.
     */
    public static final int ChatInputView_cameraBtnBg = 0;
    public static final int ChatInputView_cameraBtnIcon = 1;
    public static final int ChatInputView_inputCursorDrawable = 2;
    public static final int ChatInputView_inputEditTextBg = 3;
    public static final int ChatInputView_inputHint = 4;
    public static final int ChatInputView_inputHintColor = 5;
    public static final int ChatInputView_inputMarginLeft = 6;
    public static final int ChatInputView_inputMarginRight = 7;
    public static final int ChatInputView_inputMaxLines = 8;
    public static final int ChatInputView_inputText = 9;
    public static final int ChatInputView_inputTextColor = 10;
    public static final int ChatInputView_inputTextSize = 11;
    public static final int ChatInputView_photoBtnBg = 12;
    public static final int ChatInputView_photoBtnIcon = 13;
    public static final int ChatInputView_sendBtnBg = 14;
    public static final int ChatInputView_sendBtnIcon = 15;
    public static final int ChatInputView_sendCountBg = 16;
    public static final int ChatInputView_voiceBtnBg = 17;
    public static final int ChatInputView_voiceBtnIcon = 18;
    public static final int ProgressButton_max = 0;
    public static final int ProgressButton_roundColor = 1;
    public static final int ProgressButton_roundProgressColor = 2;
    public static final int ProgressButton_roundWidth = 3;
    public static final int RecordVoiceButton_cancelRecord = 0;
    public static final int RecordVoiceButton_mic_1 = 1;
    public static final int RecordVoiceButton_mic_2 = 2;
    public static final int RecordVoiceButton_mic_3 = 3;
    public static final int RecordVoiceButton_mic_4 = 4;
    public static final int RecordVoiceButton_mic_5 = 5;
    public static final int RecordVoiceButton_recordVoiceBtnBg = 6;
    public static final int RecordVoiceButton_tapDownText = 7;
    public static final int RecordVoiceButton_voiceBtnText = 8;
    public static final int RecordVoiceDialog_background = 0;
}
