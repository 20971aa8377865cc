/*
 * Builds a themed alert dialog for the timeout setting, with save and cancel buttons. The dialog
 * is created once in the constructor and shown by show. The given current timeout is passed to
 * TimeoutDialogShowListener rather than stored on this class. Save, cancel and show are handled by
 * separate listener classes that each receive this dialog. The optional TimeoutListener is kept in
 * a field those classes can read.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrotra.applocker.R;

public class TimeoutDialog {

    Activity activity;

    AlertDialog.Builder builder;

    AlertDialog dialog;

    /**
     * The widget fields are package-private, so the listener classes in this package can set and
     * read them.
     */
    SeekBar seekBar;

    TextView valueLabel;
    TextView unitLabel;

    CheckBox enabledCheckBox;

    TimeoutListener listener;

    public TimeoutDialog(Activity activity, int currentTimeout) {

        this.activity = activity;

        builder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogTimeoutTitle))
                .setView(R.layout.settings_dialog_timeout)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(),
                        new TimeoutDialogOkListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(),
                        new TimeoutDialogCancelListener(this));

        dialog = builder.create();
        // Only the show listener receives currentTimeout; this class keeps no copy of it.
        dialog.setOnShowListener(new TimeoutDialogShowListener(this, currentTimeout));
    }

    public void show() {

        dialog.show();
    }

    public void setListener(TimeoutListener listener) {

        this.listener = listener;
    }
}
