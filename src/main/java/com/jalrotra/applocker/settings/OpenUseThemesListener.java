/*
 * Click handler that calls the premium fragment's startGooglePurchase for use_themes, keyed with
 * BillingHelper.withPackagePrefix as PriceLoadTask keys it.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper;

class OpenUseThemesListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	OpenUseThemesListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		this.panel.startGooglePurchase(BillingHelper.withPackagePrefix("use_themes"));
	}

}
