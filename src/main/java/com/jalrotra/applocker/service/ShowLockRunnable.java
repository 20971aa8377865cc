/*
 * Carries the lock details gathered by MonitorThread to the UI thread, where run passes them
 * unchanged to the service's addLockedAppEntry.
 */
package com.jalrotra.applocker.service;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class ShowLockRunnable implements Runnable {
    final MonitorThread monitor;
    final String packageName;
    final String label;
    final Drawable icon;
    /**
     * MonitorThread passes the alternative-password flag here and the specific-finger list as
     * groups, which may be null.
     */
    final boolean enabled;
    final ArrayList groups;

    ShowLockRunnable(MonitorThread monitor, String packageName, String label, Drawable icon,
                     boolean enabled, ArrayList groups) {
        this.monitor = monitor;
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.enabled = enabled;
        this.groups = groups;
    }

    @Override
    public void run() {
        monitor.service.addLockedAppEntry(packageName, label, icon, enabled, groups);
    }
}
