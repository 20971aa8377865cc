/*
 * Builds a themed alert dialog for editing the stored protected notification text. The constructor
 * creates it once, with save and cancel buttons and a show listener. On every show, that listener
 * finds the text field, keeps it in inputText and fills it from SettingsStore. Save writes the
 * field back to SettingsStore and then calls the optional ProtectedNotificationTextListener.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;

import com.jalrotra.applocker.R;

public class ProtectedNotificationTextDialog {

    public Activity activity;

    public AlertDialog.Builder builder;

    public AlertDialog dialog;

    /**
     * Null until the show listener runs; the save handler depends on it being set, which is true
     * once the dialog has been shown.
     */
    public TextInputEditText inputText;

    public ProtectedNotificationTextListener listener;

    public ProtectedNotificationTextDialog(Activity activity) {

        this.activity = activity;

        builder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogProtectedNotificationTextTitle))
                .setView(R.layout.settings_dialog_protected_notification_text)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(),
                        new ProtectedNotificationTextSaveListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(),
                        new ProtectedNotificationTextCancelListener(this));

        dialog = builder.create();
        dialog.setOnShowListener(new ProtectedNotificationTextShowListener(this));
    }

    public void show() {

        dialog.show();
    }

    /**
     * Can be set at any time before save is pressed, because the save handler reads it only when
     * clicked.
     */
    public void setListener(ProtectedNotificationTextListener listener) {

        this.listener = listener;
    }
}
