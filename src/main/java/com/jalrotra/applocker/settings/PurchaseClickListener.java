/*
 * Goes to the settings activity's last page when the purchase panel is tapped; refreshContent sets
 * this only while intruder detection is not protected.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.activity.SettingsActivity;

class PurchaseClickListener implements View.OnClickListener {
		
		final IntrudersFragment fragment;
		
		PurchaseClickListener(final IntrudersFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View view) {
			((SettingsActivity)fragment.activity).showLastPage();
		}

	}
