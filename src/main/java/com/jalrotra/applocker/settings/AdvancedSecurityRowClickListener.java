/*
 * Lets a tap anywhere on the advanced-security row flip its switch, so the row and the switch
 * share the same checked-change handling.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class AdvancedSecurityRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    AdvancedSecurityRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.advancedSecuritySwitch.setChecked(!this.fragment.advancedSecuritySwitch.isChecked());
    }
}
