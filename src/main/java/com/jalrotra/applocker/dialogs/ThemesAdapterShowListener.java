/*
 * Attached to the list dialog that ThemesLoadTask rebuilds with the theme adapter. When that
 * dialog appears and UnlockPolicy.isProtected returns false for "use_themes", the Import button
 * gets the disabled colour, though it stays clickable.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.UnlockPolicy;

class ThemesAdapterShowListener implements DialogInterface.OnShowListener {
    final ThemesLoadTask loadTask;

    ThemesAdapterShowListener(ThemesLoadTask themesLoadTask) {
        this.loadTask = themesLoadTask;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (!UnlockPolicy.isProtected(this.loadTask.themesDialog.activity, "use_themes")) {
            this.loadTask.themesDialog.listDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(this.loadTask.themesDialog.activity.getResources().getColor(R.color.blackDisabled));
        }
    }
}
