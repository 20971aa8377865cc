/*
 * Orders app entries by their label, ignoring case. The task uses it to sort the adapter before
 * the list is shown.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.adapters.AppEntry;

import java.util.Comparator;

class LabelComparator implements Comparator {

    final LoadAppsTask task;

    LabelComparator(LoadAppsTask task) { this.task = task; }

    public int compareLabels(AppEntry mAppEntry1, AppEntry mAppEntry2) {

        // Ignoring case puts "apple" before "Banana", even though a plain compare would put the
        // capital letter first.
        return mAppEntry1.getLabel().compareToIgnoreCase(mAppEntry2.getLabel());

    }

    @Override
    public int compare(Object mObject1, Object mObject2) {

        return compareLabels((AppEntry) mObject1, (AppEntry) mObject2);

    }
}
