/*
 * Builds a themed alert dialog that edits the ongoing notification text, which has one field for
 * the enabled state and one for the disabled state. The dialog is created once in the constructor.
 * Its show listener looks up both fields and splits the stored string into them. Its save listener
 * joins the fields back into one string, stores it and then calls the optional
 * OngoingNotificationTextListener.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;

import com.jalrotra.applocker.R;

public class OngoingNotificationTextDialog {

    public Activity activity;

    public AlertDialog.Builder builder;

    public AlertDialog dialog;

    /**
     * Both are null until the show listener assigns them; the save handler combines them into a
     * single stored value.
     */
    public TextInputEditText enabledInput;
    public TextInputEditText disabledInput;

    public OngoingNotificationTextListener listener;

    public OngoingNotificationTextDialog(Activity activity) {

        this.activity = activity;

        builder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogOngoingNotificationTextTitle))
                .setView(R.layout.settings_dialog_ongoing_notification_text)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(),
                        new OngoingNotificationTextSaveListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(),
                        new OngoingNotificationTextCancelListener(this));

        dialog = builder.create();
        dialog.setOnShowListener(new OngoingNotificationTextShowListener(this));
    }

    public void show() {

        dialog.show();
    }

    public void setListener(OngoingNotificationTextListener listener) {

        this.listener = listener;
    }
}
