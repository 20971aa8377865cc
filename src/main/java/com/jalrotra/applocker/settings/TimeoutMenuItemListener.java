/*
 * Turns a timeout menu choice into a stored timeout. The two fixed choices write a constant and
 * update the description at once. The custom choice instead opens TimeoutDialog, and
 * CustomTimeoutCallback stores the picked value and refreshes the fragment later.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.TimeoutDialog;
import com.jalrotra.applocker.storage.SettingsStore;

class TimeoutMenuItemListener implements OnMenuItemClickListener {
    final TimeoutMenuClickListener clickListener;

    TimeoutMenuItemListener(TimeoutMenuClickListener timeoutMenuClickListener) {
        this.clickListener = timeoutMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.SettingsSettingsMenuTimeoutIDisabled:
                // Disabled stores 0.
                SettingsStore.setTimeout(this.clickListener.fragment.activity, 0);
                this.clickListener.fragment.timeoutDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsTimeoutDisabled));
                break;
            case R.id.SettingsSettingsMenuTimeoutITillScreenLocks:
                // This choice stores the fixed value -1000000 rather than a duration picked by the
                // user.
                SettingsStore.setTimeout(this.clickListener.fragment.activity, -1000000);
                this.clickListener.fragment.timeoutDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsTimeoutTillScreenLocks));
                break;
            case R.id.SettingsSettingsMenuTimeoutICustom:
                // The dialog opens with the currently stored timeout, and this branch changes
                // neither the store nor the description until the callback runs.
                TimeoutDialog timeoutDialog = new TimeoutDialog(this.clickListener.fragment.activity, SettingsStore.getTimeout(this.clickListener.fragment.activity));
                timeoutDialog.setListener(new CustomTimeoutCallback(this));
                timeoutDialog.show();
                break;
        }
        return true;
    }
}
