/*
 * Click handler that sends location_base_security to the premium fragment's purchaseSamsungItem,
 * making one call per click.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper2;

class BuyLocationSecurityListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	BuyLocationSecurityListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		// Key uses BillingHelper2.prefixKey, the same form PriceLoadTask prices through
		// samsungBilling.
		this.panel.purchaseSamsungItem(BillingHelper2.prefixKey("location_base_security"));
	}

}
