package com.jalrotra.applocker.settings;

import android.view.View;

class ToggleCheckBoxThreeListener implements View.OnClickListener {

	final SettingsFragment settings;

	ToggleCheckBoxThreeListener(final SettingsFragment recipient) {
		super();
		this.settings = recipient;
	}

	@Override
	public void onClick(final View view) {
		// Row tap flips indicatorUiSwitch; its checked-change listener then fires as usual.
		this.settings.indicatorUiSwitch.setChecked(!this.settings.indicatorUiSwitch.isChecked());
	}
}
