/*
 * Opens a SpecificFingersDialog on the settings fragment's activity. A SpecificFingersCallback,
 * built around this listener, receives the dialog's selection.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.SpecificFingersDialog;

class SpecificFingersClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SpecificFingersClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // Results arrive in SpecificFingersCallback, which writes each finger's checked state and then
        // refreshes the settings views.
        SpecificFingersDialog dialog = new SpecificFingersDialog(this.fragment.activity, "");
        // The listener is attached before show so that any result the dialog delivers has a
        // receiver.
        dialog.setListener(new SpecificFingersCallback(this));
        dialog.show();
    }
}
