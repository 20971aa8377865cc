/*
 * Marks the activity's settings as changed and then leaves the screen through its back handling.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

/**
 * A tap on a row whose feature is not bought: the screen closes with result 2, which opens the purchase page.
 */
class OpenPremiumListener implements View.OnClickListener {

    final AppActivity activity;

    OpenPremiumListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before onBackPressed runs, so the flag is already visible there.
        activity.settingsChanged = true;
        // Going through onBackPressed rather than closing directly lets the activity's own back
        // logic pick the result.
        activity.onBackPressed();
    }

}
