/*
 * Responds to the improved-protection switch with an instructions dialog instead of changing
 * anything itself. The dialog's message and positive label depend on the direction of the toggle.
 * ImprovedProtectionDialogCallback then either sends the user to the system accessibility settings
 * or refreshes the fragment.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.SimpleDialog;

class ImprovedProtectionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    ImprovedProtectionCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SimpleDialog dialog = new SimpleDialog(this.fragment.activity);
        dialog.setTitle(this.fragment.getResources().getString(R.string.SettingsSettingsDialogInstructions));
        // isChecked true gives the enable text and an Enable button; false gives the disable text
        // and a Disable button; the Cancel label is the same either way.
        if (isChecked) {
            dialog.setMessage(this.fragment.getResources().getString(R.string.SettingsSettingsDialogImprovedProtectionDescEnable));
            dialog.setPositiveText(this.fragment.getResources().getString(R.string.SettingsSettingsDialogEnable));
        } else {
            dialog.setMessage(this.fragment.getResources().getString(R.string.SettingsSettingsDialogImprovedProtectionDescDisable));
            dialog.setPositiveText(this.fragment.getResources().getString(R.string.SettingsSettingsDialogDisable));
        }
        dialog.setNegativeText(this.fragment.getResources().getString(R.string.SettingsSettingsDialogCancel));
        dialog.setListener(new ImprovedProtectionDialogCallback(this));
        dialog.show();
    }
}
