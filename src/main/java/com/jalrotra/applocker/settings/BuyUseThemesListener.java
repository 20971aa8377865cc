package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.SamsungBillingHelper;

class BuyUseThemesListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	BuyUseThemesListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		// Built with SamsungBillingHelper.prefixKey, as PriceLoadTask builds it for
		// samsungBilling.
		this.panel.purchaseSamsungItem(SamsungBillingHelper.prefixKey("use_themes"));
	}

}
