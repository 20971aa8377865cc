/*
 * Posted by IntruderLayoutRunnable after it applies the margins; moves the scroll view to the
 * given imageEnd offset.
 */
package com.jalrotra.applocker.activity;

class IntruderScrollRestoreRunnable implements Runnable {
	final IntruderLayoutRunnable parent;
	final int offset;

	IntruderScrollRestoreRunnable(IntruderLayoutRunnable parent, int offset) {
		this.parent = parent;
		this.offset = offset;
	}

	@Override
	public void run() {
		parent.activity.scrollView.setScrollY(offset);
	}
}
