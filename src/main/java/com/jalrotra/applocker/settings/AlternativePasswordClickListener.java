/*
 * Opens a new AlternativePasswordDialog on the settings fragment's activity on each click.
 * Repeated clicks each build and show a separate dialog instance.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.AlternativePasswordDialog;

class AlternativePasswordClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    AlternativePasswordClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the alternative password dialog. Nothing is stored or refreshed from this
        // listener.
        new AlternativePasswordDialog(this.fragment.activity).show();
    }
}
