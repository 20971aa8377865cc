/*
 * As the web view of the dialog held by a ChangeLogOnShowListener scrolls, shows or hides two of
 * that dialog's views, each according to whether more content lies in one direction.
 * View.OnScrollChangeListener is an API 23 interface.
 */
package com.jalrotra.applocker.dialogs;

import android.view.View;

class ScrollButtonsListener implements View.OnScrollChangeListener {

    final ChangeLogOnShowListener showListener;

    ScrollButtonsListener(ChangeLogOnShowListener changeLogOnShowListener) {
        this.showListener = changeLogOnShowListener;
    }

    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        // Each arrow is only shown while the content can still scroll in its direction
        if (!this.showListener.dialog.webView.canScrollVertically(1)) {
            this.showListener.dialog.buttonView.setVisibility(View.GONE);
        } else {
            this.showListener.dialog.buttonView.setVisibility(View.VISIBLE);
        }
        if (!this.showListener.dialog.webView.canScrollVertically(-1)) {
            this.showListener.dialog.contentView.setVisibility(View.GONE);
        } else {
            this.showListener.dialog.contentView.setVisibility(View.VISIBLE);
        }
    }
}
