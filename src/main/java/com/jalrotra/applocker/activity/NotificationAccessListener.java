/*
 * Switch handler for protecting an app's notifications. It reads the system list of enabled
 * notification listeners. If this package appears there, it stores the new state and updates the
 * description text. Otherwise it refreshes the views, so the switch reflects the stored state, and
 * opens the system notification-access settings screen.
 */
package com.jalrotra.applocker.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedAppDao;

class NotificationAccessListener implements CompoundButton.OnCheckedChangeListener {

    final AppActivity activity;

    NotificationAccessListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        String notificationListenersString = Settings.Secure.getString(activity.getContentResolver(), "enabled_notification_listeners");
        // Uses a substring match on the package name, and a null setting counts as access not
        // granted.
        if (notificationListenersString != null && notificationListenersString.contains("com.jalrotra.applocker")) {
            ProtectedAppDao.setProtectNotifications(activity, activity.packageName, checked);
            if (checked) {
                activity.protectNotificationsDesc.setText(activity.getResources().getString(R.string.SettingsAppProtectNotificationsEnabled).replace("//appName//", activity.appName));
            } else {
                activity.protectNotificationsDesc.setText(activity.getResources().getString(R.string.SettingsAppProtectNotificationsDisabled).replace("//appName//", activity.appName));
            }
        } else {
            // Notification access not granted yet: send the user to the system settings
            activity.updateViews();
            // Turned off just before the system settings screen is started; the activity reads
            // this flag, not this listener.
            activity.finishOnStop = false;
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }

}
