/*
 * Builds the dialog for choosing an alternative password and holds the state its helper listeners
 * share. The constructor creates the AlertDialog with save and cancel buttons. On show,
 * AlternativePasswordShowListener fills in the button and text field references. The shared text
 * watcher then enables saving only for matching input, and AlternativePasswordSaveListener stores
 * the result.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.View;

import com.jalrotra.applocker.R;

public class AlternativePasswordDialog {

    Activity activity;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    /**
     * This and the view fields below stay null until the dialog has been shown once, because
     * onShow looks the views up. The watcher and the save listener rely on that order.
     */
    View positiveButton;
    TextInputLayout newPasswordLayout, confirmPasswordLayout;
    TextInputEditText newPasswordEdit, confirmPasswordEdit;
    TextWatcher textWatcher = new AlternativePasswordTextWatcher(this);

    public AlternativePasswordDialog(Activity activity) {
        this.activity = activity;
        builder = new AlertDialog.Builder(this.activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogAlternativePasswordTitle))
                .setView(R.layout.settings_dialog_alternative_password)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new AlternativePasswordSaveListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new AlternativePasswordCancelListener(this));
        dialog = builder.create();
        dialog.setOnShowListener(new AlternativePasswordShowListener(this));
    }

    public void show() {
        dialog.show();
    }
}
