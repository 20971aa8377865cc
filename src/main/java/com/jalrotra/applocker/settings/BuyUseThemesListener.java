/*
 * Click handler that passes use_themes to the premium fragment's purchaseSamsungItem. Each click
 * makes one such call, whatever view was clicked.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper2;

class BuyUseThemesListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	BuyUseThemesListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		// Built with BillingHelper2.prefixKey, as PriceLoadTask builds it for
		// samsungBilling.
		this.panel.purchaseSamsungItem(BillingHelper2.prefixKey("use_themes"));
	}

}
