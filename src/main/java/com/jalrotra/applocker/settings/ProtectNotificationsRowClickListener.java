/*
 * Lets a tap anywhere on the protect-notifications row toggle the fragment's switch. The switch
 * field must already be bound when the row is tapped, or the click throws NullPointerException.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class ProtectNotificationsRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ProtectNotificationsRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on the row flips the switch, which runs the switch's checked-change
        // listener.
        this.fragment.protectNotificationsSwitch.setChecked(!this.fragment.protectNotificationsSwitch.isChecked());
    }
}
