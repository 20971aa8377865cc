/*
 * Handles the protect-locations switch. It stores the new state through
 * SettingsStore.setProtectLocations, with the fragment's activity as context, then swaps
 * protectLocationsDesc to the enabled or disabled string.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class LocationSecurityToggleListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsFragment settings;

	LocationSecurityToggleListener(final SettingsFragment recipient) {
		super();
		this.settings = recipient;
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
		SettingsStore.setProtectLocations(this.settings.activity, isChecked);
		// Only the text changes after storing, and its branch is chosen from isChecked, not by
		// reading the store back.
		if (isChecked) {
			this.settings.protectLocationsDesc.setText(this.settings.getResources().getString(R.string.SettingsSettingsProtectLocationsEnabled));
		} else {
			this.settings.protectLocationsDesc.setText(this.settings.getResources().getString(R.string.SettingsSettingsProtectLocationsDisabled));
		}
	}
}
