/*
 * Switch handler that protects or unprotects a whole app. Turning it on stores the app, then
 * stores every activity the package manager lists for that package, with relative names made
 * absolute. Turning it off deletes the app and all of its stored activities. Both paths end by
 * refreshing the settings screen.
 */
package com.jalrotra.applocker.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.CompoundButton;

import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;

class ProtectAllActivitiesListener implements CompoundButton.OnCheckedChangeListener {

    final AppActivity activity;

    ProtectAllActivitiesListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            ProtectedAppDao.addApp(activity, activity.packageName);

            try {
                for (ActivityInfo activityInfo : activity.getPackageManager().getPackageInfo(activity.packageName, PackageManager.GET_ACTIVITIES).activities) {
                    String activityName = "";
                    // Relative activity names are prefixed with the package name
                    if (activityInfo.name.startsWith(".")) {
                        // For example, package com.example.app with entry .MainActivity becomes
                        // com.example.app.MainActivity; a name without a leading dot is kept as it
                        // is.
                        activityName = activity.packageName + activityInfo.name;
                    } else {
                        activityName += activityInfo.name;
                    }
                    ProtectedActivityDao.addActivity(activity, activity.packageName, activityName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // An unknown package prints the error and closes the settings screen, after the
                // app entry itself was already stored above.
                activity.finish();
            }
        } else {
            ProtectedAppDao.deleteApp(activity, activity.packageName);
            ProtectedActivityDao.deleteActivitiesForApp(activity, activity.packageName);
        }

        // Runs on both branches, so the screen shows the new stored state.
        activity.updateViews();
    }

}
