/*
 * Click handler for the intruder-notification row that inverts the activity's
 * intruderNotificationSwitch.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its own checked-change listener.
 */
class IntruderNotificationRowClickListener implements View.OnClickListener {

    final AppActivity activity;

    IntruderNotificationRowClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reading and writing the same switch inverts it once per tap.
        activity.intruderNotificationSwitch.setChecked(!activity.intruderNotificationSwitch.isChecked());
    }

}
