/*
 * Stores the indicator UI switch in SettingsStore as soon as it changes and updates the row's
 * description to match.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class IndicatorUiCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    IndicatorUiCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The store keeps a hide flag, so the switch value is inverted: checked writes false and
        // unchecked writes true.
        SettingsStore.setHideUserinterface(this.fragment.activity, !isChecked);
        // Only the description follows isChecked directly.
        if (isChecked) {
            this.fragment.indicatorUiDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsIndicatorUIEnabled));
        } else {
            this.fragment.indicatorUiDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsIndicatorUIDisabled));
        }
    }
}
