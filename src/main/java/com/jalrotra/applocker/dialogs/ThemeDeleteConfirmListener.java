/*
 * Deletes one theme by id when the user confirms, then closes all of the ThemesDialog's dialogs. A
 * failed deletion shows an indefinite snackbar whose OK action only dismisses the dialogs. The
 * activity must be a SettingsActivity for that cast to work.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.storage.IndicatorTheme;
import com.jalrotra.applocker.storage.SettingsStore;

class ThemeDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ThemesDialog themesDialog;
    final String themeId;

    ThemeDeleteConfirmListener(ThemesDialog themesDialog, String themeId) {
        this.themesDialog = themesDialog;
        this.themeId = themeId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // LENGTH_INDEFINITE keeps the error visible until OK is pressed or another snackbar
        // replaces it.
        if (!IndicatorTheme.deleteTheme(this.themesDialog.activity, this.themeId)) {
            Snackbar.make(((SettingsActivity) this.themesDialog.activity).coordinatorLayout, this.themesDialog.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeDeleteSnackbarError), Snackbar.LENGTH_INDEFINITE).setAction(this.themesDialog.activity.getResources().getString(R.string.SettingsSettingsDialogSnackbarOK), new ThemeDeleteSnackbarListener(this)).setActionTextColor(this.themesDialog.activity.getResources().getColor(R.color.accentColor)).show();
        }
        // Fall back to the built-in theme when the active one was deleted
        if (SettingsStore.getIndicatorTheme(this.themesDialog.activity).equals(this.themeId)) {
            // This check runs whether or not deleteTheme succeeded, so a failed delete of the
            // active theme still switches to the built-in one.
            SettingsStore.setIndicatorTheme(this.themesDialog.activity, "com.jalrotra.applocker.touch");
        }
        this.themesDialog.dismissAll();
    }
}
