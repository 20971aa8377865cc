/*
 * Holds one app's package name and label for a list row, plus whether ProtectedAppDao reports that
 * package as protected; the flag is read once at construction and again only when refreshLocked is
 * called.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;

import com.jalrotra.applocker.storage.ProtectedAppDao;

public class AppEntry {

    String packageName, label;
    boolean locked;
    Context context;

    public AppEntry(Context context, String packageName, String label) {

        this.context = context;
        this.packageName = packageName;
        this.label = label;
        this.locked = ProtectedAppDao.isProtected(context, this.packageName);

    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Call after the protected set changes, because isLocked otherwise keeps the snapshot taken in
     * the constructor.
     */
    public void refreshLocked() {
        this.locked = ProtectedAppDao.isProtected(context, this.packageName);
    }

}
