/*
 * Takes the value picked in the custom timeout dialog, stores it through SettingsStore, then asks
 * the settings fragment to refresh. It reaches the fragment through the timeout menu listeners
 * that created it.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.dialogs.TimeoutListener;
import com.jalrotra.applocker.storage.SettingsStore;

class CustomTimeoutCallback implements TimeoutListener {
    final TimeoutMenuItemListener itemListener;

    CustomTimeoutCallback(TimeoutMenuItemListener timeoutMenuItemListener) {
        this.itemListener = timeoutMenuItemListener;
    }

    @Override
    public void onTimeoutSelected(int timeout) {
        SettingsStore.setTimeout(this.itemListener.clickListener.fragment.activity, timeout);
        this.itemListener.clickListener.fragment.refreshSettings();
    }
}
