/*
 * Builds the fixed list of setup pages once in the constructor and serves them to a ViewPager by
 * index. The order is general, policy, compatibility, fingerprint, password, an optional usage
 * access page, and thanks last. Each page is also put in refreshables at the same index, so
 * refreshPage(i) refreshes the fragment shown at position i.
 */
package com.jalrotra.applocker.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrotra.applocker.settings.GeneralFragment;
import com.jalrotra.applocker.settings.SetupCompatibilityFragment;
import com.jalrotra.applocker.settings.SetupFingerprintFragment;
import com.jalrotra.applocker.settings.SetupPasswordFragment;
import com.jalrotra.applocker.settings.SetupPolicyFragment;
import com.jalrotra.applocker.settings.SetupThanksFragment;
import com.jalrotra.applocker.settings.SetupUsageAccessFragment;

import java.util.ArrayList;
import java.util.List;

public class FeaturesPagerAdapter extends FragmentPagerAdapter {
    private ArrayList fragments;
    /**
     * Runs parallel to fragments; refreshPage casts each entry to Refreshable, so every page added
     * here must implement it.
     */
    private ArrayList refreshables;

    public FeaturesPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragments = new ArrayList<>();
        refreshables = new ArrayList<>();
        GeneralFragment generalFragment = new GeneralFragment();
        fragments.add(generalFragment);
        refreshables.add(generalFragment);
        SetupPolicyFragment policyFragment = new SetupPolicyFragment();
        fragments.add(policyFragment);
        refreshables.add(policyFragment);
        SetupCompatibilityFragment compatibilityFragment = new SetupCompatibilityFragment();
        fragments.add(compatibilityFragment);
        refreshables.add(compatibilityFragment);
        SetupFingerprintFragment fingerprintFragment = new SetupFingerprintFragment();
        fragments.add(fingerprintFragment);
        refreshables.add(fingerprintFragment);
        SetupPasswordFragment passwordFragment = new SetupPasswordFragment();
        fragments.add(passwordFragment);
        refreshables.add(passwordFragment);
        // The usage access page needs API 21 and the UsageStatsManager class. Without it the pager
        // has six pages with thanks at index 5; with it there are seven, with thanks at index 6.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean usageAccessAvailable = false;
            try {
                // Class.forName only probes for the class; a ClassNotFoundException leaves
                // usageAccessAvailable false, and the page is skipped.
                Class.forName("android.app.usage.UsageStatsManager");
                usageAccessAvailable = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (usageAccessAvailable) {
                // The usage access page is only shown when some activity can open the usage access settings
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // If no activity handles the standard action, an explicit settings component is
                // tried instead; the second query checks whichever intent is now set.
                if (list.isEmpty()) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity"));
                }
                // If this lookup also finds nothing, the page is left out and the thanks page
                // moves down one index.
                List<ResolveInfo> listAgain = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!listAgain.isEmpty()) {
                    SetupUsageAccessFragment usageAccessFragment = new SetupUsageAccessFragment();
                    fragments.add(usageAccessFragment);
                    refreshables.add(usageAccessFragment);
                }
            }
        }
        SetupThanksFragment thanksFragment = new SetupThanksFragment();
        fragments.add(thanksFragment);
        refreshables.add(thanksFragment);
    }

    /**
     * index is a pager position, the same index getItem uses; one outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public void refreshPage(int index) {
        ((Refreshable)refreshables.get(index)).refresh();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment)fragments.get(position);
    }
}
