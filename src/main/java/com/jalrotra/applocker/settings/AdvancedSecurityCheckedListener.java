/*
 * Reacts to the advanced-security switch by managing this app's device-admin registration. Turning
 * it on opens the system add-device-admin screen unless DeviceAdminReceiver is already an active
 * admin. Turning it off only opens a warning dialog, and AdvancedSecurityDialogCallback decides
 * whether the admin is removed and whether the switch goes back on. All shared state lives in the
 * SettingsFragment.
 */
package com.jalrotra.applocker.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.SimpleDialog;
import com.jalrotra.applocker.receiver.DeviceAdminReceiver;

class AdvancedSecurityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    AdvancedSecurityCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The same component name is used for the admin check and is handed to the dialog
        // callback, so removal targets exactly the admin requested here.
        ComponentName comp = new ComponentName(this.fragment.activity, DeviceAdminReceiver.class);
        DevicePolicyManager mDPM = (DevicePolicyManager) this.fragment.activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (isChecked) {
            // When the admin is already active, no request is sent and only the description
            // changes.
            if (!mDPM.isAdminActive(comp)) {
                Intent actintent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                actintent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, comp);
                actintent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "");
                this.fragment.refreshed = false;
                // The activity gets the system screen's result through onActivityResult with
                // request code 1015.
                this.fragment.activity.startActivityForResult(actintent, 1015);
            }
            this.fragment.advancedSecurityDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsAdvancedSecurityEnabled));
            return;
        }
        // Nothing is written on the off path; the switch already shows off while the dialog is
        // open.
        SimpleDialog dialog = new SimpleDialog(this.fragment.activity);
        dialog.setTitle(this.fragment.getResources().getString(R.string.SettingsSettingsDialogWarning).toUpperCase());
        dialog.setMessage(this.fragment.getResources().getString(R.string.SettingsSettingsDialogAdvancedSecurityDesc));
        dialog.setPositiveText(this.fragment.getResources().getString(R.string.SettingsSettingsDialogDisable));
        dialog.setNegativeText(this.fragment.getResources().getString(R.string.SettingsSettingsDialogCancel));
        dialog.setListener(new AdvancedSecurityDialogCallback(this, mDPM, comp));
        dialog.show();
    }
}
