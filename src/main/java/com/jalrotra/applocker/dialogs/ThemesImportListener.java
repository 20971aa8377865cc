package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.storage.UnlockPolicy;

/**
 * Without the use_themes unlock, the pager moves to the purchase page instead. This requires the activity to
 * be a SettingsActivity.
 */
class ThemesImportListener implements DialogInterface.OnClickListener {
    final ThemesDialog themesDialog;

    ThemesImportListener(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!UnlockPolicy.isProtected(this.themesDialog.activity, "use_themes")) {
            ((SettingsActivity) this.themesDialog.activity).showLastPage();
        } else if (this.themesDialog.callback != null) {
            this.themesDialog.callback.onConfirm();
        }
        // All dialogs close in every branch.
        this.themesDialog.dismissAll();
    }
}
