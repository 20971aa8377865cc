/*
 * Flips the ongoing-notification switch on a row tap; setChecked notifies the switch's
 * checked-change listener just as a direct tap would.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class OngoingNotificationRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    OngoingNotificationRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.ongoingNotificationSwitch.setChecked(!this.fragment.ongoingNotificationSwitch.isChecked());
    }
}
