/*
 * Makes a tap on the alternative-password row invert its switch; setChecked notifies the switch's
 * checked-change listener as if the switch itself were tapped.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class AlternativePasswordRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    AlternativePasswordRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.alternativePasswordSwitch.setChecked(!this.fragment.alternativePasswordSwitch.isChecked());
    }
}
