// Stand-in for the LFilePicker library (no registry here serves it): a small file picker of its own.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists a folder (android.R.id.list): its subfolders, with a trailing "/", open on a tap, and its
 * files are ticked; OK (android.R.id.button1) returns the ticked files' absolute paths, or says the
 * not-found text when none is ticked. Back goes up to the parent folder, and cancels at the start folder.
 */
public class LFilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "startPath";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MUTILY_MODE = "mutilyMode";
    public static final String EXTRA_NOT_FOUND_BOOKS = "notFoundBooks";

    private final ArrayList<File> mFiles = new ArrayList<>();
    private File mStart;
    private File mDir;
    private boolean mMulti;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String startPath = intent.getStringExtra(EXTRA_START_PATH);
        mStart = startPath == null ? Environment.getExternalStorageDirectory() : new File(startPath);
        if (intent.getStringExtra(EXTRA_TITLE) != null) {
            setTitle(intent.getStringExtra(EXTRA_TITLE));
        }

        mMulti = intent.getBooleanExtra(EXTRA_MUTILY_MODE, false);
        mList = new ListView(this);
        mList.setId(android.R.id.list);
        mList.setChoiceMode(mMulti ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if (mFiles.get(position).isDirectory()) {
                list(mFiles.get(position));
            }
        });
        list(mStart);

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> done());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(ok);
        setContentView(layout);
    }

    /** Shows the folder's entries, sorted by name; a new list has nothing ticked. */
    private void list(File dir) {
        mDir = dir;
        mFiles.clear();
        ArrayList<String> names = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                mFiles.add(file);
                names.add(file.getName() + (file.isDirectory() ? "/" : ""));
            }
        }
        mList.setAdapter(new ArrayAdapter<>(this, mMulti ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
    }

    @Override
    public void onBackPressed() {
        if (mDir.equals(mStart)) {
            super.onBackPressed();
        } else {
            list(mDir.getParentFile());
        }
    }

    private void done() {
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mFiles.size(); i++) {
            if (checked.get(i) && mFiles.get(i).isFile()) {
                chosen.add(mFiles.get(i).getAbsolutePath());
            }
        }
        if (chosen.isEmpty()) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_NOT_FOUND_BOOKS), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", chosen));
        finish();
    }
}
