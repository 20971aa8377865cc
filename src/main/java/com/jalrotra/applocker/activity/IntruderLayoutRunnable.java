/*
 * Runs once, after IntruderActivity's first layout. It pins the photo's height, places the info
 * container below the visible photo area and sets the starting parallax scroll.
 */
package com.jalrotra.applocker.activity;

import android.widget.RelativeLayout;

class IntruderLayoutRunnable implements Runnable {
	final IntruderActivity activity;

	IntruderLayoutRunnable(IntruderActivity a) {
		this.activity = a;
	}

	public void run() {
		RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) activity.intruderImage.getLayoutParams();
		// Fixing the measured height keeps the image from resizing when its margins change later.
		rllp.height = activity.intruderImage.getHeight();
		activity.intruderImage.setLayoutParams(rllp);
		int containerTarget = activity.intruderImage.getHeight() - activity.mainInfoLayout.getHeight() - activity.dpToPx(32);
		// With containerTarget 936 and 250 dp=500, imageEnd is 436; the image top margin becomes
		// -218 and the scroll moves to 436, which matches the -scrollY/2 rule in
		// IntruderScrollListener.
		int imageEnd = containerTarget - activity.dpToPx(250);
		activity.setViewMargins(activity.containerLayout, 0, containerTarget, 0, 0);
		activity.setViewMargins(activity.intruderImage, 0, imageEnd / 2 * -1, 0, 0);
		activity.scrollView.post(new IntruderScrollRestoreRunnable(this, imageEnd));
	}
}
