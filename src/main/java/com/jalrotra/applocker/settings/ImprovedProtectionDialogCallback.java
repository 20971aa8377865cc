/*
 * Acts on the improved-protection instructions dialog. Confirming opens the system accessibility
 * settings screen, where the user changes the setting. Cancelling or dismissing only calls
 * refreshSettings, without writing anything.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;
import android.provider.Settings;

import com.jalrotra.applocker.dialogs.SimpleDialogListener;

class ImprovedProtectionDialogCallback implements SimpleDialogListener {
    final ImprovedProtectionCheckedListener checkedListener;

    ImprovedProtectionDialogCallback(ImprovedProtectionCheckedListener improvedProtectionCheckedListener) {
        this.checkedListener = improvedProtectionCheckedListener;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // The refreshed flag is cleared before the screen opens, and the activity receives the
        // result under request code 1016.
        this.checkedListener.fragment.refreshed = false;
        this.checkedListener.fragment.activity.startActivityForResult(intent, 1016);
    }

    @Override
    public void onNegative() {
        this.checkedListener.fragment.refreshSettings();
    }

    @Override
    public void onDismiss() {
        this.checkedListener.fragment.refreshSettings();
    }
}
