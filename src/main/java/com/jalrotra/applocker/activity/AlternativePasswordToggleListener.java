/*
 * Switch handler for an app's alternative password setting. It stores the new state under the
 * package name held by the settings activity, then shows the enabled or disabled description with
 * the app's display name put in place of the //appName// placeholder.
 */
package com.jalrotra.applocker.activity;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedAppDao;

class AlternativePasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    final AppActivity activity;

    AlternativePasswordToggleListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        ProtectedAppDao.setAlternativePasswordEnabled(activity, activity.packageName, checked);
        if (checked) {
            activity.altPasswordDesc.setText(activity.getResources().getString(R.string.SettingsAppAlternativePasswordEnabled).replace("//appName//", activity.appName));
        } else {
            activity.altPasswordDesc.setText(activity.getResources().getString(R.string.SettingsAppAlternativePasswordDisabled).replace("//appName//", activity.appName));
        }
    }

}
