/*
 * Prepares the loading dialog as it appears: its positive button is disabled so it can't be
 * pressed while loading, and the message is set to the activities loading title.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jalrotra.applocker.R;

class LoadingDialogShowListener implements DialogInterface.OnShowListener {

    final ActivitiesDialog dialog;

    LoadingDialogShowListener(ActivitiesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        ((TextView) dialog.loadingDialog.findViewById(R.id.SettingsDialogLoadingTV)).setText(dialog.activity.getResources().getString(R.string.SettingsAppDialogActivitiesLoadingTitle));
    }
}
