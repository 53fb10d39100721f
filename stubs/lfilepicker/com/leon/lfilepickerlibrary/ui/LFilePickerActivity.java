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
 * Lists the files of the start folder (android.R.id.list) to tick; OK (android.R.id.button1)
 * returns their absolute paths, or says the not-found text when none is ticked. Back cancels.
 */
public class LFilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "startPath";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MUTILY_MODE = "mutilyMode";
    public static final String EXTRA_NOT_FOUND_BOOKS = "notFoundBooks";

    private final ArrayList<String> mPaths = new ArrayList<>();
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String startPath = intent.getStringExtra(EXTRA_START_PATH);
        File dir = startPath == null ? Environment.getExternalStorageDirectory() : new File(startPath);
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    mPaths.add(file.getAbsolutePath());
                }
            }
        }
        if (intent.getStringExtra(EXTRA_TITLE) != null) {
            setTitle(intent.getStringExtra(EXTRA_TITLE));
        }

        ArrayList<String> names = new ArrayList<>();
        for (String path : mPaths) {
            names.add(new File(path).getName());
        }
        boolean multi = intent.getBooleanExtra(EXTRA_MUTILY_MODE, false);
        mList = new ListView(this);
        mList.setId(android.R.id.list);
        mList.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        mList.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));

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

    private void done() {
        ArrayList<String> chosen = new ArrayList<>();
        SparseBooleanArray checked = mList.getCheckedItemPositions();
        for (int i = 0; i < mPaths.size(); i++) {
            if (checked.get(i)) {
                chosen.add(mPaths.get(i));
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
