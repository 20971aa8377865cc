/*
 * Lets a tap anywhere on the protect-locations row toggle the fragment's switch. The switch field
 * must already be bound, or the click throws NullPointerException.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class ProtectLocationsRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ProtectLocationsRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on the row flips the switch, which runs the switch's checked-change
        // listener.
        this.fragment.protectLocationsSwitch.setChecked(!this.fragment.protectLocationsSwitch.isChecked());
    }
}
