/*
 * Click handler that sends intruder_detection to the premium fragment's purchaseSamsungItem, keyed
 * with BillingHelper2.prefixKey as PriceLoadTask verifies it.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.storage.BillingHelper2;

class OpenIntruderDetectionListener implements View.OnClickListener {
	
	final SettingsPremiumFragment panel;
	
	OpenIntruderDetectionListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onClick(final View view) {
		this.panel.purchaseSamsungItem(BillingHelper2.prefixKey("intruder_detection"));
	}

}
