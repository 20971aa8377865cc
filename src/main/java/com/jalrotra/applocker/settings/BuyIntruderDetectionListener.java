/*
 * Click handler that calls the premium fragment's startGooglePurchase for intruder_detection,
 * keyed by BillingHelper.withPackagePrefix just as PriceLoadTask keys its googleBilling lookups.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper;

class BuyIntruderDetectionListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	/**
	 * Holds the fragment whose purchase method each click calls.
	 */
	BuyIntruderDetectionListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		this.panel.startGooglePurchase(BillingHelper.withPackagePrefix("intruder_detection"));
	}

}
