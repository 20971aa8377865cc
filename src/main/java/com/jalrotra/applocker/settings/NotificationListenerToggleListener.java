/*
 * Handles the protect-notifications switch. It stores the new value only when this app's package
 * appears among the system's enabled notification listeners. Otherwise it refreshes the settings
 * screen and opens the system notification access screen.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class NotificationListenerToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingsFragment settings;
	
	NotificationListenerToggleListener(final SettingsFragment recipient) {
		super();
		this.settings = recipient;
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
		// This secure setting holds the enabled listener component names as one string, and it can
		// be null, hence the null check. The contains test matches the package name anywhere in
		// it.
		final String enabledListeners = Settings.Secure.getString(this.settings.activity.getContentResolver(), "enabled_notification_listeners");
		if(enabledListeners == null || !enabledListeners.contains("com.jalrotra.applocker")) {
			// Notification access is missing: ask the user to grant it
			this.settings.refreshSettings();
			// This is set after refreshSettings, so the flag is false afterwards even if
			// refreshSettings sets it.
			this.settings.refreshed = false;
			this.settings.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
		} else {
			// Only reached with access granted, so the stored value and the description both
			// follow isChecked.
			SettingsStore.setProtectNotifications(this.settings.activity, isChecked);
			if(isChecked) {
				this.settings.protectNotificationsDesc.setText(this.settings.getResources().getString(R.string.SettingsSettingsProtectNotificationsEnabled));
			} else {
				this.settings.protectNotificationsDesc.setText(this.settings.getResources().getString(R.string.SettingsSettingsProtectNotificationsDisabled));
			}
		}
	}
}
