/*
 * When the first themes list dialog appears, moves its list view 20 dp down. If
 * UnlockPolicy.isProtected returns false for "use_themes", it also gives the Import button the
 * disabled colour. The activity is passed in separately, while the dialog fields come from
 * ThemesDialog.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.UnlockPolicy;

class ThemesListShowListener implements DialogInterface.OnShowListener {
    final ThemesDialog themesDialog;
    final Activity activity;

    ThemesListShowListener(ThemesDialog themesDialog, Activity activity) {
        this.themesDialog = themesDialog;
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast assumes FrameLayout.LayoutParams; any other params type would throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) this.themesDialog.listDialog.getListView().getLayoutParams();
        layoutParams.setMargins(0, this.themesDialog.dpToPx(20), 0, 0);

        if (!UnlockPolicy.isProtected(this.activity, "use_themes")) {
            this.themesDialog.listDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(this.activity.getResources().getColor(R.color.blackDisabled));
        }
    }
}
