package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.storage.UnlockPolicy;

/**
 * Without the use_themes unlock, the pager moves to page 4 instead. This requires the activity to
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
            ((SettingsActivity) this.themesDialog.activity).pager.setCurrentItem(4);
        } else if (this.themesDialog.callback != null) {
            this.themesDialog.callback.onConfirm();
        }
        // All dialogs close in every branch.
        this.themesDialog.dismissAll();
    }
}
