/*
 * Handles the intruder-notification switch for the app shown in AppActivity. The new state is
 * stored through ProtectedAppDao under the activity's packageName first. The description is then
 * set to the enabled or disabled string, with //appName// replaced by the activity's appName, so
 * the text matches the stored value.
 */
package com.jalrotra.applocker.activity;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedAppDao;

class IntruderNotifySwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AppActivity activity;

	IntruderNotifySwitchListener(AppActivity a) {
		this.activity = a;
	}

	public void onCheckedChanged(CompoundButton compoundButton, boolean newValue) {
		ProtectedAppDao.setIntruderNotification(activity, activity.packageName, newValue);
		if (newValue) {
			activity.intruderNotificationDesc.setText(activity.getResources().getString(R.string.SettingsAppIntruderNotificationEnabled).replace("//appName//", activity.appName));
		} else {
			activity.intruderNotificationDesc.setText(activity.getResources().getString(R.string.SettingsAppIntruderNotificationDisabled).replace("//appName//", activity.appName));
		}
	}
}
