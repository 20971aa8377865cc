/*
 * OK action of the Snackbar shown when collecting locations failed; tapping it cancels the owning
 * locations dialog.
 */
package com.jalrotra.applocker.dialogs;

import android.view.View;

/**
 * Click handler that calls cancel on the owner of the given load task.
 */
class LocationsErrorSnackbarListener implements View.OnClickListener {

    final LocationsLoadTask owner;

    LocationsErrorSnackbarListener(LocationsLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Goes from the load task to its LocationsDialog.
        owner.owner.cancel();
    }
}
