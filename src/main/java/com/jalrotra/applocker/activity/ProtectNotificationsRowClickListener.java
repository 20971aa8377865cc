/*
 * Click handler for the protect-notifications row that inverts the activity's
 * protectNotificationsSwitch.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its checked-change listener.
 */
class ProtectNotificationsRowClickListener implements View.OnClickListener {

    final AppActivity activity;

    ProtectNotificationsRowClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reading and writing the same switch inverts it once per tap.
        activity.protectNotificationsSwitch.setChecked(!activity.protectNotificationsSwitch.isChecked());
    }

}
