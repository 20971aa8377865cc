package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.LocationsDialog;

class AppPickerClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    AppPickerClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Results come back through AppPickerCallback, which stores each location and refreshes
        // the settings views.
        LocationsDialog dialog = new LocationsDialog(this.fragment.activity, "");
        dialog.setCallback(new AppPickerCallback(this));
        dialog.show();
    }
}
