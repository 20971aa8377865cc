/*
 * Click handler that asks the premium fragment's purchaseSamsungItem to buy protect_notifications,
 * using the BillingHelper2.prefixKey form that PriceLoadTask verifies and prices.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper2;

class BuyProtectNotificationsListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	BuyProtectNotificationsListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		this.panel.purchaseSamsungItem(BillingHelper2.prefixKey("protect_notifications"));
	}

}
