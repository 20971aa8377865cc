/*
 * Handles the intruder notification switch. It saves the new checked state through
 * SettingsStore.setIntruderNotification, with the fragment's activity as context, then shows the
 * matching enabled or disabled description.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class IntruderNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsFragment settings;

	IntruderNotificationToggleListener(final SettingsFragment recipient) {
		super();
		this.settings = recipient;
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
		SettingsStore.setIntruderNotification(this.settings.activity, isChecked);
		// The description follows the value just stored, so the text and the saved setting always
		// agree after a toggle.
		if (isChecked) {
			this.settings.intruderNotificationDesc.setText(this.settings.getResources().getString(R.string.SettingsSettingsIntruderNotificationEnabled));
		} else {
			this.settings.intruderNotificationDesc.setText(this.settings.getResources().getString(R.string.SettingsSettingsIntruderNotificationDisabled));
		}
	}
}
