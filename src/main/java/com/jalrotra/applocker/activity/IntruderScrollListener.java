/*
 * On each scroll it sets the photo's top margin to minus half the scroll distance, so the photo
 * moves at half speed, and then updates the toolbar fade.
 */
package com.jalrotra.applocker.activity;

import android.view.ViewTreeObserver;

class IntruderScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final IntruderActivity activity;

	IntruderScrollListener(IntruderActivity a) {
		this.activity = a;
	}

	public void onScrollChanged() {
		activity.setViewMargins(activity.intruderImage, 0, activity.scrollView.getScrollY() / 2 * -1, 0, 0);
		activity.updateToolbarAlpha(activity.scrollView.getScrollY());
	}
}
