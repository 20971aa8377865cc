/*
 * When Save is pressed on the locations list dialog, passes the dialog's devices list itself, not
 * a copy, to the ListResultCallback. Without a callback, Save only closes the dialog.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class LocationsApplyListener implements DialogInterface.OnClickListener {
    final LocationsDialog locationsDialog;

    LocationsApplyListener(LocationsDialog locationsDialog) {
        this.locationsDialog = locationsDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.locationsDialog.callback != null) {
            this.locationsDialog.callback.onResult(this.locationsDialog.devices);
        }
    }
}
