/*
 * Saves the alternative-password switch to SettingsStore as soon as it changes. It then swaps the
 * row's description between its enabled and disabled text, with no confirmation step.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class AlternativePasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    AlternativePasswordCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored before the text changes, and it is stored as given: checked means
        // enabled, unchecked means disabled.
        SettingsStore.setAlternativepasswordEnabled(this.fragment.activity, isChecked);
        if (isChecked) {
            this.fragment.alternativePasswordDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsAlternativePasswordEnabled));
        } else {
            this.fragment.alternativePasswordDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsAlternativePasswordDisabled));
        }
    }
}
