/*
 * Handles Cancel on the locations list dialog. It does nothing itself, and the dialog closes
 * through AlertDialog's own button handling.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class LocationsCancelClickListener implements DialogInterface.OnClickListener {
    final LocationsDialog locationsDialog;

    LocationsCancelClickListener(LocationsDialog locationsDialog) {
        this.locationsDialog = locationsDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
