// Stand-in for the LFilePicker library (no registry here serves it): a small file picker of its own.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Opens the picker activity for a result: RESULT_OK with the chosen absolute paths as the string
 * list extra "paths".
 */
public class LFilePicker {
    private Activity mActivity;
    private int mRequestCode;
    private String mStartPath;
    private String mTitle;
    private boolean mMutilyMode;
    private String mNotFoundBooks;

    public LFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    /** The folder that the picker opens at; external storage when none is given. */
    public LFilePicker withStartPath(String startPath) {
        mStartPath = startPath;
        return this;
    }

    public LFilePicker withTitle(String title) {
        mTitle = title;
        return this;
    }

    /** Many files may be ticked; else one. */
    public LFilePicker withMutilyMode(boolean mutilyMode) {
        mMutilyMode = mutilyMode;
        return this;
    }

    /** The text shown when OK is pressed with no file ticked. */
    public LFilePicker withNotFoundBooks(String notFoundBooks) {
        mNotFoundBooks = notFoundBooks;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, LFilePickerActivity.class);
        intent.putExtra(LFilePickerActivity.EXTRA_START_PATH, mStartPath);
        intent.putExtra(LFilePickerActivity.EXTRA_TITLE, mTitle);
        intent.putExtra(LFilePickerActivity.EXTRA_MUTILY_MODE, mMutilyMode);
        intent.putExtra(LFilePickerActivity.EXTRA_NOT_FOUND_BOOKS, mNotFoundBooks);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
