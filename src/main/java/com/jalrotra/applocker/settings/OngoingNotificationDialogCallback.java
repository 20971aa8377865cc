/*
 * Applies or abandons hiding the ongoing notification after the warning dialog. Confirming sets
 * the hide flag, asks the background service to update its foreground notification and refreshes
 * the fragment. Cancelling or dismissing writes nothing and only refreshes.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.dialogs.SimpleDialogListener;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.SettingsStore;

class OngoingNotificationDialogCallback implements SimpleDialogListener {
    final OngoingNotificationCheckedListener checkedListener;

    OngoingNotificationDialogCallback(OngoingNotificationCheckedListener ongoingNotificationCheckedListener) {
        this.checkedListener = ongoingNotificationCheckedListener;
    }

    @Override
    public void onConfirm() {
        SettingsStore.setHideNotification(this.checkedListener.fragment.activity, true);
        // A missing service shows up as a NullPointerException, which is printed and ignored so
        // that refreshSettings still runs.
        try {
            BackgroundServiceHolder.getInstance(this.checkedListener.fragment.activity).getService().updateForegroundNotification();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.checkedListener.fragment.refreshSettings();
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
