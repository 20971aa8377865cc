/*
 * Flips the main switch when its row is tapped, so the row and the switch go through the same
 * setChecked handling.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class EnabledRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    EnabledRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.mainSwitch.setChecked(!this.fragment.mainSwitch.isChecked());
    }
}
