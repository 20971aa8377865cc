/*
 * Handles a choice from the intruder-detection popup menu. The chosen item is mapped to a
 * detection level, stored for the selected app, and shown as the matching description with the app
 * name filled in. The settings screen is then refreshed. The activity is reached through the
 * IntruderMenuOpenListener that opened the popup.
 */
package com.jalrotra.applocker.activity;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedAppDao;

class IntruderMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    final IntruderMenuOpenListener parent;

    IntruderMenuItemListener(IntruderMenuOpenListener parent) {
        this.parent = parent;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Detection levels: 0 = disabled, 1 = medium, 2 = high
        switch (item.getItemId()) {
            case R.id.SettingsSettingsMenuIntruderDetectionIDisabled: {
                // Writes level 0 and the disabled description; the medium and high cases below
                // differ only in level and string.
                ProtectedAppDao.setIntruderDetection(parent.activity, parent.activity.packageName, 0);
                parent.activity.intruderDetectionDesc.setText(parent.activity.getResources().getString(R.string.SettingsAppIntruderDetectionDisabled).replace("//appName//", parent.activity.appName));
                break;
            }
            case R.id.SettingsSettingsMenuIntruderDetectionIMedium: {
                ProtectedAppDao.setIntruderDetection(parent.activity, parent.activity.packageName, 1);
                parent.activity.intruderDetectionDesc.setText(parent.activity.getResources().getString(R.string.SettingsAppIntruderDetectionMedium).replace("//appName//", parent.activity.appName));
                break;
            }
            case R.id.SettingsSettingsMenuIntruderDetectionIHigh: {
                ProtectedAppDao.setIntruderDetection(parent.activity, parent.activity.packageName, 2);
                parent.activity.intruderDetectionDesc.setText(parent.activity.getResources().getString(R.string.SettingsAppIntruderDetectionHigh).replace("//appName//", parent.activity.appName));
                break;
            }
        }
        // This also runs when the item id matches no case, so an unknown item stores nothing but
        // still triggers a refresh.
        parent.activity.updateViews();

        // Returning true tells the popup the click was handled.
        return true;
    }

}
