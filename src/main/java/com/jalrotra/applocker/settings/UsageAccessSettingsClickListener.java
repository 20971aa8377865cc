/*
 * Opens the system usage-access settings screen from the grant card. Once the screen is started,
 * it swaps the grant card for the refresh card so the user can re-check after returning.
 */
package com.jalrotra.applocker.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.List;

class UsageAccessSettingsClickListener implements View.OnClickListener {

    final SetupUsageAccessFragment usageFragment;

    UsageAccessSettingsClickListener(SetupUsageAccessFragment fragment) {
        usageFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Raw List; only whether it is empty matters.
        List list = usageFragment.activity.getPackageManager().queryIntentActivities(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.isEmpty()) {
            // Fall back to the settings activity itself when the action can't be resolved
            settingsIntent = new Intent();
            // This explicit component is used only when the action resolves to no activity.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
            settingsIntent.setComponent(cn);
        }
        // Querying again checks whichever intent is now in use, including the fallback component.
        // If neither resolves, nothing starts and the cards stay as they are.
        list = usageFragment.activity.getPackageManager().queryIntentActivities(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (!list.isEmpty()) {
            usageFragment.startActivity(settingsIntent);
            usageFragment.grantAccessCard.setVisibility(View.GONE);
            usageFragment.refreshCard.setVisibility(View.VISIBLE);
        }
    }
}
