/*
 * Cancels the locations load task, with interruption allowed, when Cancel is pressed on the
 * loading dialog. The dialog then closes by default.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class LocationsCancelListener implements DialogInterface.OnClickListener {
    final LocationsDialog locationsDialog;

    LocationsCancelListener(LocationsDialog locationsDialog) {
        this.locationsDialog = locationsDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.locationsDialog.loadTask.cancel(true);
    }
}
