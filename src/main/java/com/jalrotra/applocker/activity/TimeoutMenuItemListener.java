/*
 * Handles a choice from the timeout popup menu. Disabled stores 0 and till-screen-locks stores a
 * fixed negative value; both then set the matching description with the app name filled in. Custom
 * opens a dialog preloaded with the current stored timeout, and CustomTimeoutListener saves the
 * dialog's value.
 */
package com.jalrotra.applocker.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.dialogs.TimeoutDialog;

class TimeoutMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final TimeoutMenuOpenListener parent;

    TimeoutMenuItemListener(TimeoutMenuOpenListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.SettingsSettingsMenuTimeoutIDisabled: {
                // Zero stores no timeout. These fixed cases change only the description text and
                // do not call updateViews.
                ProtectedAppDao.setTimeout(parent.activity, parent.activity.packageName, 0);
                parent.activity.timeoutDesc.setText(parent.activity.getResources().getString(R.string.SettingsAppTimeoutDisabled).replace("//appName//", parent.activity.appName));
                break;
            }
            case R.id.SettingsSettingsMenuTimeoutITillScreenLocks: {
                // Special value: stays unlocked until the screen locks
                ProtectedAppDao.setTimeout(parent.activity, parent.activity.packageName, -1000000);
                parent.activity.timeoutDesc.setText(parent.activity.getResources().getString(R.string.SettingsAppTimeoutTillScreenLocks).replace("//appName//", parent.activity.appName));
                break;
            }
            case R.id.SettingsSettingsMenuTimeoutICustom: {
                // Sets no text here; after a value is picked, the dialog's listener stores it and
                // refreshes the views.
                TimeoutDialog dialog = new TimeoutDialog(parent.activity,
                        ProtectedAppDao.getTimeout(parent.activity, parent.activity.packageName));
                dialog.setListener(new CustomTimeoutListener(this));
                dialog.show();
                break;
            }
        }
        // Returns true for every click, including ids that match no case.
        return true;
    }

}
