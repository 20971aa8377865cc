/*
 * Sends toolbar navigation clicks to IntruderActivity.onBackPressed, so they return result 0 and
 * use the slide exit.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

class IntruderToolbarBackListener implements View.OnClickListener {
	final IntruderActivity activity;

	IntruderToolbarBackListener(IntruderActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
