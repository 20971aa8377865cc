/*
 * Handles the ongoing-notification switch differently in each direction. Turning it on takes
 * effect immediately: the description changes, the hide flag is cleared, and the background
 * service is asked to update its foreground notification. Turning it off only shows a warning
 * dialog, and OngoingNotificationDialogCallback performs or abandons the change.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.SimpleDialog;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.SettingsStore;

class OngoingNotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    OngoingNotificationCheckedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.fragment.ongoingNotificationDesc.setText(this.fragment.getResources().getString(R.string.SettingsSettingsOngoingNotificationEnabled));
            // The flag is written before the service call, so the service already sees the new
            // value if it reads it from the store.
            SettingsStore.setHideNotification(this.fragment.activity, false);
            // If the holder yields no service, the resulting NullPointerException is caught and
            // printed, so the setting stays saved and the switch stays on.
            try {
                BackgroundServiceHolder.getInstance(this.fragment.activity).getService().updateForegroundNotification();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return;
        }
        SimpleDialog dialog = new SimpleDialog(this.fragment.activity);
        dialog.setTitle(this.fragment.getResources().getString(R.string.SettingsSettingsDialogWarning).toUpperCase());
        dialog.setMessage(this.fragment.getResources().getString(R.string.SettingsSettingsDialogOngoingNotificationDesc));
        dialog.setPositiveText(this.fragment.getResources().getString(R.string.SettingsSettingsDialogDisable));
        dialog.setNegativeText(this.fragment.getResources().getString(R.string.SettingsSettingsDialogCancel));
        dialog.setListener(new OngoingNotificationDialogCallback(this));
        dialog.show();
    }
}
