/*
 * Click handler that calls the premium fragment's startGooglePurchase for location_base_security,
 * keyed with BillingHelper.withPackagePrefix like the googleBilling lookups in PriceLoadTask.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper;

class OpenLocationSecurityListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	OpenLocationSecurityListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		this.panel.startGooglePurchase(BillingHelper.withPackagePrefix("location_base_security"));
	}

}
