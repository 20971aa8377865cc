/*
 * Prepares the locations loading dialog each time it appears. Save is disabled here because the
 * button exists only after showing, and the shared loading layout's text view gets the locations
 * loading message. The listener reads LocationsDialog.dialog, so it must be attached to that same
 * dialog.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.jalrotra.applocker.R;

class LocationsLoadingShowListener implements DialogInterface.OnShowListener {
    final LocationsDialog locationsDialog;

    LocationsLoadingShowListener(LocationsDialog locationsDialog) {
        this.locationsDialog = locationsDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button saveButton = this.locationsDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        saveButton.setEnabled(false);

        TextView savingPermissionLoading = (TextView) this.locationsDialog.dialog.findViewById(R.id.SettingsDialogLoadingTV);
        savingPermissionLoading.setText(this.locationsDialog.activity.getResources().getString(R.string.SettingsSettingsDialogLocationsLoadingTitle));
    }
}
