/*
 * Orders AppInfo entries by label, ignoring case, for sorting the activities adapter. The raw
 * Comparator casts both arguments, so any other type throws ClassCastException.
 */
package com.jalrotra.applocker.dialogs;

import java.util.Comparator;

import com.jalrotra.applocker.adapters.AppInfo;

class AppLabelComparator implements Comparator {

    final AppLoadTask task;

    AppLabelComparator(AppLoadTask task) {
        this.task = task;
    }

    public int compareLabels(AppInfo appInfo, AppInfo appInfo2) {
        return appInfo.getLabel().compareToIgnoreCase(appInfo2.getLabel());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareLabels((AppInfo) o1, (AppInfo) o2);
    }
}
