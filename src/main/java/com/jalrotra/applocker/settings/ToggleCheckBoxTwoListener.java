package com.jalrotra.applocker.settings;

import android.view.View;

class ToggleCheckBoxTwoListener implements View.OnClickListener {

	final SettingsFragment settings;

	ToggleCheckBoxTwoListener(final SettingsFragment recipient) {
		super();
		this.settings = recipient;
	}

	@Override
	public void onClick(final View view) {
		// Goes through setChecked, so the switch's own change listener runs as for a direct tap.
		this.settings.mainSwitch.setChecked(!this.settings.mainSwitch.isChecked());
	}
}
