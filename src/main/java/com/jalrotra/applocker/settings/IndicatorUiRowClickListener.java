/*
 * Flips the indicator UI switch when its row is tapped; setChecked then notifies the switch's
 * checked-change listener, just as a direct tap would.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class IndicatorUiRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    IndicatorUiRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.indicatorUiSwitch.setChecked(!this.fragment.indicatorUiSwitch.isChecked());
    }
}
