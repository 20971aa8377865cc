/*
 * Click handler that sends specific_fingers to the premium fragment's purchaseSamsungItem, making
 * one call each time it is clicked.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper2;

class OpenSpecificFingersListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	OpenSpecificFingersListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		// Key uses BillingHelper2.prefixKey, matching the key PriceLoadTask prices through
		// samsungBilling.
		this.panel.purchaseSamsungItem(BillingHelper2.prefixKey("specific_fingers"));
	}

}
