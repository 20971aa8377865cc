/*
 * Applies the main switch. The value is stored through SettingsStore.setJalrotraEnabled, and the
 * background service is asked to update its foreground notification. SmallWidgetProvider is then
 * sent an update broadcast before the description changes.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;
import android.widget.CompoundButton;

import com.jalrotra.applocker.provider.SmallWidgetProvider;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.SettingsStore;

class WidgetCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    WidgetCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.setJalrotraEnabled(this.fragment.activity, isChecked);
        // A NullPointerException from a missing service is caught and printed, so the broadcast
        // and the text update still run.
        try {
            BackgroundServiceHolder.getInstance(this.fragment.activity).getService().updateForegroundNotification();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The intent names the provider class, so only that receiver gets the update action.
        this.fragment.activity.sendBroadcast(new Intent(this.fragment.activity, SmallWidgetProvider.class).setAction("com.jalrotra.applocker.provider.SmallWidgetProvider.UPDATE_SERVICE"));
        // label for the current switch state
        if (isChecked) {
            this.fragment.mainSwitchDesc.setText(this.fragment.getResources().getString(2131165415));
        } else {
            this.fragment.mainSwitchDesc.setText(this.fragment.getResources().getString(2131165414));
        }
    }
}
