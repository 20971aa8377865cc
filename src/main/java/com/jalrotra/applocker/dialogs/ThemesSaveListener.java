/*
 * Handles Save on the themes loading dialog. It does nothing, and ThemesLoadingShowListener
 * disables that button.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class ThemesSaveListener implements DialogInterface.OnClickListener {
    final ThemesDialog themesDialog;

    ThemesSaveListener(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
