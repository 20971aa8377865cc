/*
 * Builds a ChangeLogDialog on the About fragment's activity, passing true. This listener makes no
 * show call and keeps no reference to the dialog.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.ChangeLogDialog;

class ChangeLogClickListener implements View.OnClickListener {

    final AboutFragment infoFragment;

    ChangeLogClickListener(AboutFragment fragment) {
        infoFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new ChangeLogDialog(this.infoFragment.activity, true);
    }
}
