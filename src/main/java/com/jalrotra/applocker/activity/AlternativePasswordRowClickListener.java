/*
 * Click handler for the alternative-password row that inverts the activity's altPasswordSwitch.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * Lets a tap on the row flip the switch, firing its checked-change listener.
 */
class AlternativePasswordRowClickListener implements View.OnClickListener {

    final AppActivity activity;

    AlternativePasswordRowClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reading and writing the same switch inverts it once per tap.
        activity.altPasswordSwitch.setChecked(!activity.altPasswordSwitch.isChecked());
    }

}
