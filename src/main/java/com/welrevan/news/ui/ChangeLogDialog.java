/*
 * Shows the change-log title and text in an alert whose single OK button only dismisses it; each
 * show() builds a new dialog.
 */
package com.welrevan.news.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.welrevan.news.my.R;

/**
 * The change log of this version in a dialog.
 */
public class ChangeLogDialog {
    private final Context context;

    public ChangeLogDialog(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.changelog_title)
                .setMessage(R.string.changelog_text)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
