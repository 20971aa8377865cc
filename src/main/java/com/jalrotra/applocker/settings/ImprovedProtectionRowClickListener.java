/*
 * Makes a tap on the improved-protection row flip its switch, which goes through setChecked and so
 * through the switch's checked-change listener.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class ImprovedProtectionRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ImprovedProtectionRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.improvedProtectionSwitch.setChecked(!this.fragment.improvedProtectionSwitch.isChecked());
    }
}
