/*
 * Writes the analytics switch's new state into SettingsStore on every change. Toggling back and
 * forth writes each value in turn, with no confirmation step between them.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.storage.SettingsStore;

class AnalyticsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final AboutFragment aboutFragment;

    AnalyticsSwitchListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the analytics preference through the about screen's activity as soon as the
        // switch changes.
        SettingsStore.setAnalyticsEnabled(this.aboutFragment.activity, isChecked);
    }
}
