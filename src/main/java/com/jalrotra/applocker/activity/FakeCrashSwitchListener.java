/*
 * Handles the fake-crash switch for the app shown in AppActivity. The new state is stored through
 * ProtectedAppDao under the activity's packageName before the UI changes. The description is then
 * set to the enabled or disabled string, with //appName// replaced by the activity's appName.
 */
package com.jalrotra.applocker.activity;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedAppDao;

class FakeCrashSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AppActivity activity;

	FakeCrashSwitchListener(AppActivity a) {
		this.activity = a;
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean newValue) {
		ProtectedAppDao.setFakeCrash(activity, activity.packageName, newValue);
		if (newValue) {
			activity.fakeCrashDesc.setText(activity.getResources().getString(R.string.SettingsAppFakeCrashEnabled).replace("//appName//", activity.appName));
		} else {
			activity.fakeCrashDesc.setText(activity.getResources().getString(R.string.SettingsAppFakeCrashDisabled).replace("//appName//", activity.appName));
		}
	}
}
