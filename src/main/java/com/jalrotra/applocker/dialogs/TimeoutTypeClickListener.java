/*
 * Opens a popup menu of time units, anchored to the unit label, when the label is tapped. A new
 * popup is built on each tap, and choices go to TimeoutTypeMenuListener, which rewrites the label.
 */
package com.jalrotra.applocker.dialogs;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jalrotra.applocker.R;

class TimeoutTypeClickListener implements View.OnClickListener {

    final TimeoutDialogShowListener showListener;

    TimeoutTypeClickListener(TimeoutDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(showListener.timeoutDialog.activity, showListener.timeoutDialog.unitLabel);
        popup.getMenuInflater().inflate(R.menu.settings_timeout_dialog, popup.getMenu());
        popup.setOnMenuItemClickListener(new TimeoutTypeMenuListener(this));
        popup.show();
    }
}
