/*
 * Receives the entries returned by the activity-selection dialog and writes each one to the
 * protected-activity store. Entries marked enabled are added and all others are deleted, each
 * keyed by the app package and the entry's class name. The settings screen is refreshed
 * afterwards.
 */
package com.jalrotra.applocker.activity;

import com.jalrotra.applocker.adapters.AppInfo;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.dialogs.AppsLoadedCallback;

import java.util.ArrayList;

class AppSelectionResultListener implements AppsLoadedCallback {

    final ShowAppSelectionListener parent;

    AppSelectionResultListener(ShowAppSelectionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAppsLoaded(ArrayList apps) {
        // A null or empty list writes nothing but still reaches the refresh below.
        if (apps != null && apps.size() != 0) {
            // The raw list is cast to AppInfo elements, so any other element type throws
            // ClassCastException.
            for (AppInfo appInfo : (ArrayList<AppInfo>) apps) {
                if (appInfo.isEnabled()) {
                    ProtectedActivityDao.addActivity(parent.activity, parent.activity.packageName, appInfo.getClassName());
                } else {
                    ProtectedActivityDao.deleteActivity(parent.activity, parent.activity.packageName, appInfo.getClassName());
                }
            }
        }

        parent.activity.updateViews();
    }

}
