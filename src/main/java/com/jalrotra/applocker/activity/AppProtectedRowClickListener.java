/*
 * Click handler for the app-protected row that inverts the activity's appProtectedSwitch.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its checked-change listener.
 */
class AppProtectedRowClickListener implements View.OnClickListener {

    final AppActivity activity;

    AppProtectedRowClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reading and writing the same switch inverts it once per tap.
        activity.appProtectedSwitch.setChecked(!activity.appProtectedSwitch.isChecked());
    }

}
