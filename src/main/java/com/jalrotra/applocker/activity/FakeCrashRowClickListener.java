/*
 * Click handler for the fake-crash row that inverts the activity's fakeCrashSwitch.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its checked-change listener.
 */
class FakeCrashRowClickListener implements View.OnClickListener {

    final AppActivity activity;

    FakeCrashRowClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reading and writing the same switch inverts it once per tap.
        activity.fakeCrashSwitch.setChecked(!activity.fakeCrashSwitch.isChecked());
    }

}
