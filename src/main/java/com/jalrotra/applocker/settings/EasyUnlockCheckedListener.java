/*
 * Persists the easy-unlock switch immediately and shows the matching description.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class EasyUnlockCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    EasyUnlockCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch state is written unchanged, true for checked and false for unchecked, before
        // the description is updated; this setting has no dialog or undo path.
        SettingsStore.setEasyUnlock(this.fragment.activity, isChecked);
        if (isChecked) {
            this.fragment.easyUnlockDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsEasyUnlockEnabled));
        } else {
            this.fragment.easyUnlockDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsEasyUnlockDisabled));
        }
    }
}
