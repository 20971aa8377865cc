/*
 * Posted to the preview view so it runs after layout, when the width is known; it sets the
 * preview's height to half its width.
 */
package com.jalrotra.applocker.dialogs;

import android.widget.RelativeLayout;

class BackgroundThemePreviewRunnable implements Runnable {

    final BackgroundThemeShowListener showListener;

    BackgroundThemePreviewRunnable(BackgroundThemeShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) showListener.dialog.preview.getLayoutParams();
        // The integer division comes first, so a width of 605 gives 605 / 6 = 100, times 3 = 300.
        params.height = Math.round(showListener.dialog.preview.getWidth() / 6 * 3);
        showListener.dialog.preview.setLayoutParams(params);
    }
}
