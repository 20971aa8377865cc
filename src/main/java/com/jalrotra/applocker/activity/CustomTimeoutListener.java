/*
 * Takes the seconds chosen in the custom timeout dialog and stores them as the app's timeout,
 * reaching the settings activity through the two menu listeners. It then refreshes that activity's
 * views.
 */
package com.jalrotra.applocker.activity;

import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.dialogs.TimeoutListener;

class CustomTimeoutListener implements TimeoutListener {

    final TimeoutMenuItemListener parent;

    CustomTimeoutListener(TimeoutMenuItemListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTimeoutSelected(int seconds) {
        ProtectedAppDao.setTimeout(parent.parent.activity, parent.parent.activity.packageName, seconds);
        parent.parent.activity.updateViews();
    }

}
