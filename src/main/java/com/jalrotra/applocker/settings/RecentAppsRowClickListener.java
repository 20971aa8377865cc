/*
 * Lets a tap on the recent-apps row invert its switch, which then runs the switch's checked-change
 * listener through setChecked.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class RecentAppsRowClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    RecentAppsRowClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.recentAppsSwitch.setChecked(!this.fragment.recentAppsSwitch.isChecked());
    }
}
