/*
 * Swipe-to-refresh callback that calls the premium fragment's loadPrices each time the user pulls
 * down.
 */
package com.jalrotra.applocker.settings;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	
	final SettingsPremiumFragment panel;
	
	SwipeRefreshListener(final SettingsPremiumFragment recipient) {
		super();
		this.panel = recipient;
	}

	@Override
	public void onRefresh() {
		this.panel.loadPrices();
	}

}
