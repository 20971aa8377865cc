/*
 * Switch handler that sets up the selected app's stored settings for the new on or off state,
 * keyed by package name. It then refreshes the settings screen so it matches.
 */
package com.jalrotra.applocker.activity;

import android.widget.CompoundButton;

import com.jalrotra.applocker.storage.ProtectedAppDao;

class ProtectionToggleListener implements CompoundButton.OnCheckedChangeListener {

    final AppActivity activity;

    ProtectionToggleListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        ProtectedAppDao.initAppSettings(activity, activity.packageName, isChecked);
        activity.updateViews();
    }

}
