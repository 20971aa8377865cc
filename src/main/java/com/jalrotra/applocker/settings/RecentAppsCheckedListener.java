/*
 * Saves the recent-apps switch to SettingsStore the moment it changes and sets the row's
 * description to the enabled or disabled text.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class RecentAppsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    RecentAppsCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored as given, before the text is touched, and no confirmation is asked
        // for.
        SettingsStore.setRecentApps(this.fragment.activity, isChecked);
        if (isChecked) {
            this.fragment.recentAppsDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsRecentAppsEnabled));
        } else {
            this.fragment.recentAppsDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsRecentAppsDisabled));
        }
    }
}
