/*
 * Handles the easy-unlock switch for the app shown in AppActivity. The new state is first stored
 * through ProtectedAppDao under the activity's packageName. The description text is then swapped
 * for the enabled or disabled string, with the //appName// placeholder replaced by the activity's
 * appName.
 */
package com.jalrotra.applocker.activity;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedAppDao;

class EasyUnlockSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AppActivity activity;

	EasyUnlockSwitchListener(AppActivity a) {
		this.activity = a;
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean newValue) {
		ProtectedAppDao.setEasyUnlock(activity, activity.packageName, newValue);
		if (newValue) {
			activity.easyUnlockDesc.setText(activity.getResources().getString(R.string.SettingsAppEasyUnlockEnabled).replace("//appName//", activity.appName));
		} else {
			activity.easyUnlockDesc.setText(activity.getResources().getString(R.string.SettingsAppEasyUnlockDisabled).replace("//appName//", activity.appName));
		}
	}
}
