/*
 * Builds a themed alert dialog for editing the stored lock screen text. The constructor creates
 * the dialog once, with a save and a cancel button, and attaches a show listener. Each time the
 * dialog appears, that listener finds the text field, keeps it in inputText and fills it from
 * SettingsStore. Save writes the field back to SettingsStore and then calls the optional
 * LockscreenTextListener.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;

import com.jalrotra.applocker.R;

public class LockscreenTextDialog {

    public Activity activity;

    public AlertDialog.Builder builder;

    public AlertDialog dialog;

    /**
     * Null until the show listener runs; the save handler reads it, and a button can only be
     * pressed after the dialog has been shown.
     */
    public TextInputEditText inputText;

    public LockscreenTextListener listener;

    public LockscreenTextDialog(Activity activity) {

        this.activity = activity;

        builder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogLockscreenTextTitle))
                .setView(R.layout.settings_dialog_lockscreen_text)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(),
                        new LockscreenTextSaveListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(),
                        new LockscreenTextCancelListener(this));

        dialog = builder.create();
        dialog.setOnShowListener(new LockscreenTextShowListener(this));
    }

    public void show() {

        dialog.show();
    }

    /**
     * Can be set before or after show, because the save handler reads this field only when the
     * button is clicked.
     */
    public void setListener(LockscreenTextListener listener) {

        this.listener = listener;
    }
}
