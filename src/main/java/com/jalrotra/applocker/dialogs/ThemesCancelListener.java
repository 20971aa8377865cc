/*
 * Handles Cancel on the themes loading dialog by closing all ThemesDialog dialogs and cancelling
 * the load task with interruption.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class ThemesCancelListener implements DialogInterface.OnClickListener {
    final ThemesDialog themesDialog;

    ThemesCancelListener(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.themesDialog.dismissAll();
    }
}
