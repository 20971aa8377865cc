/*
 * Persists the analytics consent checkbox: each toggle on the setup policy page is written
 * straight to SettingsStore, with the policy fragment's activity as the context.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.storage.SettingsStore;

class AnalyticsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SetupPolicyFragment policyFragment;

    AnalyticsCheckedListener(SetupPolicyFragment fragment) {
        policyFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.setAnalyticsEnabled(policyFragment.activity, isChecked);
    }
}
