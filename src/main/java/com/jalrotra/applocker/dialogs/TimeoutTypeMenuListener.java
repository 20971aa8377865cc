/*
 * Applies the unit picked in the popup by rewriting the unit label. The slider value is left as it
 * is, so 5 seconds becomes 5 minutes.
 */
package com.jalrotra.applocker.dialogs;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.jalrotra.applocker.R;

class TimeoutTypeMenuListener implements PopupMenu.OnMenuItemClickListener {

    final TimeoutTypeClickListener typeClickListener;

    TimeoutTypeMenuListener(TimeoutTypeClickListener typeClickListener) {
        this.typeClickListener = typeClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The label text is the only record of the unit; TimeoutDialogOkListener compares it to
        // decide whether to multiply by 60.
        switch (item.getItemId()) {
            case R.id.SettingsSettingsMenuTimeoutDialogISeconds:
                typeClickListener.showListener.timeoutDialog.unitLabel.setText(typeClickListener.showListener.timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeSeconds));
                break;
            case R.id.SettingsSettingsMenuTimeoutDialogIMinutes:
                typeClickListener.showListener.timeoutDialog.unitLabel.setText(typeClickListener.showListener.timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeMinutes));
                break;
        }
        // Returns true even for an unknown item, which leaves the label unchanged.
        return true;
    }
}
