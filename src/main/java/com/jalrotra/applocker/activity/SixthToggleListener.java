package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its checked-change listener.
 */
class SixthToggleListener implements View.OnClickListener {

    final AppActivity activity;

    SixthToggleListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.protectNotificationsSwitch.setChecked(!activity.protectNotificationsSwitch.isChecked());
    }

}
