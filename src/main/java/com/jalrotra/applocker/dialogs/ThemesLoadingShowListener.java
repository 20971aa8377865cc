/*
 * Prepares the themes loading dialog when it appears. Save is disabled here because that button
 * exists only once the dialog is shown, and the shared loading layout's text is set to the
 * indicator theme loading message. It always works on ThemesDialog.loadingDialog, not on the
 * dialog it receives.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotra.applocker.R;

class ThemesLoadingShowListener implements DialogInterface.OnShowListener {
    final ThemesDialog themesDialog;

    ThemesLoadingShowListener(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button saveButton = this.themesDialog.loadingDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        saveButton.setEnabled(false);

        TextView savingPermissionLoading = (TextView) this.themesDialog.loadingDialog.findViewById(R.id.SettingsDialogLoadingTV);
        savingPermissionLoading.setText(this.themesDialog.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeLoadingTitle));
    }
}
