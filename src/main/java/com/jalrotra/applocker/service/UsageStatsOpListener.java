/*
 * App-ops listener that makes the service recheck usage-stats access when the GET_USAGE_STATS
 * operation changes, for any package.
 */
package com.jalrotra.applocker.service;

import android.app.AppOpsManager;

class UsageStatsOpListener implements AppOpsManager.OnOpChangedListener {
    final BackgroundService service;

    UsageStatsOpListener(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onOpChanged(String op, String packageName) {
        // Changes to every other operation are ignored.
        if (op.equals(AppOpsManager.OPSTR_GET_USAGE_STATS))
            service.checkUsageStatsAccess();
    }
}
