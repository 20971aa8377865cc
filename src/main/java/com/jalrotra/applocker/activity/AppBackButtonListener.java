/*
 * Routes a view click to AppActivity.onBackPressed, so the click acts exactly like the back key.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

class AppBackButtonListener implements View.OnClickListener {
	final AppActivity activity;

	AppBackButtonListener(AppActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
