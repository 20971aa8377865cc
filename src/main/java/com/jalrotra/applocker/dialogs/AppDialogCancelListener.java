/*
 * Negative-button handler for the activities dialog that does nothing itself; the AlertDialog
 * closes after the click without reporting any items.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class AppDialogCancelListener implements DialogInterface.OnClickListener {

    final ActivitiesDialog dialog;

    AppDialogCancelListener(ActivitiesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
