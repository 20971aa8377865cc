/*
 * Turns a tap on the easy-unlock row into a flip of its switch, reusing whatever checked-change
 * handling the switch has.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class EasyUnlockRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    EasyUnlockRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.easyUnlockSwitch.setChecked(!this.fragment.easyUnlockSwitch.isChecked());
    }
}
