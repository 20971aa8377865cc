/*
 * Opens a LocationsDialog on the settings fragment's activity. Its results go to a
 * SafeLocationsCallback that reaches the fragment back through this listener's field.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.LocationsDialog;

class SafeLocationsClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SafeLocationsClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Results come back through SafeLocationsCallback, which stores each location and refreshes
        // the settings views.
        LocationsDialog dialog = new LocationsDialog(this.fragment.activity, "");
        // The callback is set before show so that any result the dialog delivers has a receiver.
        dialog.setCallback(new SafeLocationsCallback(this));
        dialog.show();
    }
}
