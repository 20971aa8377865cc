/*
 * Click handler that starts the premium fragment's startGooglePurchase for protect_notifications,
 * with the BillingHelper.withPackagePrefix key that PriceLoadTask prices through googleBilling.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper;

class OpenProtectNotificationsListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	OpenProtectNotificationsListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		this.panel.startGooglePurchase(BillingHelper.withPackagePrefix("protect_notifications"));
	}

}
