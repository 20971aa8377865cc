/*
 * Scroll listener that moves the settings header at half the scroll speed and fades the toolbar by
 * the scroll offset. The header's top margin is 55dp in pixels minus half the offset. For example,
 * at density 2 and a 100px scroll, the margin is 110 − 50 = 60px.
 */
package com.jalrotra.applocker.activity;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

class ScrollOffsetListener implements ViewTreeObserver.OnScrollChangedListener {

    final AppActivity activity;

    ScrollOffsetListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        int offset = activity.scrollView.getScrollY();
        // Parallax: the header moves up at half the scroll speed
        activity.setViewMargins(activity.appInfoHolder, 0, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, activity.getResources().getDisplayMetrics())) - activity.scrollView.getScrollY() / 2, 0, 0);
        activity.updateToolbarAlpha(activity.scrollView.getScrollY());
    }

}
