/*
 * Click handler for the custom-settings row that inverts the activity's customSettingsSwitch.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its checked-change listener.
 */
class CustomSettingsRowClickListener implements View.OnClickListener {

    final AppActivity activity;

    CustomSettingsRowClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reading and writing the same switch inverts it once per tap.
        activity.customSettingsSwitch.setChecked(!activity.customSettingsSwitch.isChecked());
    }

}
