/*
 * Show listener of the loading dialog. It disables the save button so nothing can be saved before
 * loading ends, and it sets the loading message, which it can find only once the dialog is shown.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jalrotra.applocker.R;

class SpecificFingersShowListener implements DialogInterface.OnShowListener {

    final SpecificFingersDialog owner;

    SpecificFingersShowListener(SpecificFingersDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        owner.loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        TextView textView = (TextView) owner.loadingDialog.findViewById(R.id.SettingsDialogLoadingTV);
        textView.setText(owner.activity.getResources().getString(R.string.SettingsSettingsDialogSpecificFingersLoadingTitle));
    }
}
