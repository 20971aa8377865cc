/*
 * Handles a tap on the safe-locations row. It opens a LocationsDialog for the activity's package,
 * and the result listener reaches the activity back through this object.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

import com.jalrotra.applocker.dialogs.LocationsDialog;

/**
 * Holds only the activity, which the result listener later uses to store locations and redraw.
 */
class SafeLocationsClickListener implements View.OnClickListener {

    final AppActivity activity;

    SafeLocationsClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the locations dialog for this package; SafeLocationsResultListener stores the
        // results.
        LocationsDialog dialog = new LocationsDialog(activity, activity.packageName);
        dialog.setCallback(new SafeLocationsResultListener(this));
        dialog.show();
    }

}
