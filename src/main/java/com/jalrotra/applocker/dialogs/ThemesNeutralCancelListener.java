/*
 * Handles the negative Cancel button of the themes list dialog by closing all ThemesDialog dialogs
 * and cancelling the load task.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class ThemesNeutralCancelListener implements DialogInterface.OnClickListener {
    final ThemesDialog themesDialog;

    ThemesNeutralCancelListener(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.themesDialog.dismissAll();
    }
}
