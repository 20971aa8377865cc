/*
 * Tapping the refresh card re-runs updateUsageAccessState, picking up access the user granted on
 * the system settings screen.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class UsageAccessRefreshClickListener implements View.OnClickListener {

    final SetupUsageAccessFragment usageFragment;

    UsageAccessRefreshClickListener(SetupUsageAccessFragment fragment) {
        usageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        usageFragment.updateUsageAccessState();
    }
}
