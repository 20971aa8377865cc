/*
 * Check-change listener for SettingsFragment whose callback does nothing. Setting it on a button
 * replaces that button's earlier listener, so its toggles are then not stored.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

class IgnoreCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final SettingsFragment settings;

	IgnoreCheckedChangeListener(final SettingsFragment recipient) {
		super();
		this.settings = recipient;
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
		// ignore
	}
}
