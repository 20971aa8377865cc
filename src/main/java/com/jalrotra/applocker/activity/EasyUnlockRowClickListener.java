/*
 * Click handler for the easy-unlock row that inverts the activity's easyUnlockSwitch.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its checked-change listener.
 */
class EasyUnlockRowClickListener implements View.OnClickListener {

    final AppActivity activity;

    EasyUnlockRowClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reading and writing the same switch inverts it once per tap.
        activity.easyUnlockSwitch.setChecked(!activity.easyUnlockSwitch.isChecked());
    }

}
