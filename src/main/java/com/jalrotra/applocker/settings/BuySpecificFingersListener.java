/*
 * Click handler that calls the premium fragment's startGooglePurchase for specific_fingers, using
 * the BillingHelper.withPackagePrefix key that PriceLoadTask prices through googleBilling.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper;

class BuySpecificFingersListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	BuySpecificFingersListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		this.panel.startGooglePurchase(BillingHelper.withPackagePrefix("specific_fingers"));
	}

}
