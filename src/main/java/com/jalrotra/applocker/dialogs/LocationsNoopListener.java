/*
 * Handles Save on the locations loading dialog. It does nothing, and LocationsLoadingShowListener
 * disables that button while loading.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class LocationsNoopListener implements DialogInterface.OnClickListener {
    final LocationsDialog locationsDialog;

    LocationsNoopListener(LocationsDialog locationsDialog) {
        this.locationsDialog = locationsDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
