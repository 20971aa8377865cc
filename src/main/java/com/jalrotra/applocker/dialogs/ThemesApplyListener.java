/*
 * Handles Save on the theme list. It hands the ThemesDialog's themeList to the callback if one is
 * set, then closes every dialog and cancels the load task.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class ThemesApplyListener implements DialogInterface.OnClickListener {
    final ThemesDialog themesDialog;

    ThemesApplyListener(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.themesDialog.callback != null) {
            this.themesDialog.callback.onThemesSaved(this.themesDialog.themeList);
        }
        this.themesDialog.dismissAll();
    }
}
