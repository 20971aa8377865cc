/*
 * Handles Cancel on the theme delete dialog by closing every ThemesDialog dialog and cancelling
 * the load task. This includes the list that showDeleteDialog already dismissed.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class ThemeDeleteCancelListener implements DialogInterface.OnClickListener {
    final ThemesDialog themesDialog;

    ThemeDeleteCancelListener(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.themesDialog.dismissAll();
    }
}
