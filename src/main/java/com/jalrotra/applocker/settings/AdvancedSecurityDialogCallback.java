/*
 * Carries out the user's answer to the disable-advanced-security warning. Confirming removes the
 * device admin if it is still active and leaves the switch off with the disabled text. Cancelling
 * or dismissing puts the switch back on with the enabled text, so the row keeps matching an admin
 * that is still registered.
 */
package com.jalrotra.applocker.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.SimpleDialogListener;

class AdvancedSecurityDialogCallback implements SimpleDialogListener {
    final AdvancedSecurityCheckedListener checkedListener;
    final DevicePolicyManager devicePolicyManager;
    final ComponentName componentName;

    AdvancedSecurityDialogCallback(AdvancedSecurityCheckedListener advancedSecurityCheckedListener, DevicePolicyManager devicePolicyManager, ComponentName componentName) {
        this.checkedListener = advancedSecurityCheckedListener;
        this.devicePolicyManager = devicePolicyManager;
        this.componentName = componentName;
    }

    @Override
    public void onConfirm() {
        // removeActiveAdmin is called only while the admin is active; otherwise only the switch
        // and text are updated.
        if (this.devicePolicyManager.isAdminActive(this.componentName)) {
            this.devicePolicyManager.removeActiveAdmin(this.componentName);
        }
        this.checkedListener.fragment.advancedSecuritySwitch.setChecked(false);
        this.checkedListener.fragment.advancedSecurityDesc.setText(this.checkedListener.fragment.getResources().getString(R.string.SettingsSettingsAdvancedSecurityDisabled));
    }

    @Override
    public void onNegative() {
        // Cancel and dismiss share the same restore steps; both undo the off position the user set
        // before the dialog appeared.
        this.checkedListener.fragment.advancedSecuritySwitch.setChecked(true);
        this.checkedListener.fragment.advancedSecurityDesc.setText(this.checkedListener.fragment.getResources().getString(R.string.SettingsSettingsAdvancedSecurityEnabled));
    }

    @Override
    public void onDismiss() {
        this.checkedListener.fragment.advancedSecuritySwitch.setChecked(true);
        this.checkedListener.fragment.advancedSecurityDesc.setText(this.checkedListener.fragment.getResources().getString(R.string.SettingsSettingsAdvancedSecurityEnabled));
    }
}
