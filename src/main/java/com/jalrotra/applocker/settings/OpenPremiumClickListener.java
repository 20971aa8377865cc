/*
 * Sends the settings screen to its last page when clicked by asking the host activity to
 * showLastPage.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.activity.SettingsActivity;

class OpenPremiumClickListener implements View.OnClickListener {
	
	/**
	 * Only its activity field is read, at click time, so the fragment must have its activity set
	 * by then.
	 */
	final SettingsFragment settings;
	
	OpenPremiumClickListener(final SettingsFragment recipient) {
		super();
		this.settings = recipient;
	}

	/**
	 * Cast assumes the host activity is a SettingsActivity; any other host throws
	 * ClassCastException.
	 */
	@Override
	public void onClick(final View view) {
		((SettingsActivity) this.settings.activity).showLastPage();
	}

}
