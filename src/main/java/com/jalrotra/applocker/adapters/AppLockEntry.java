/*
 * Holds a package name, extra and details strings, and a millisecond timestamp, plus the app label
 * resolved once at construction; formatTimestamp renders the time as text.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppLockEntry {

    String packageName,
        extra,
        label,
        details;

    long timestamp;

    public AppLockEntry(Context context, String packageName, String extra, long timestamp, String details) {
        // Stays empty if the package is not installed; the lookup failure is only printed, so the
        // constructor does not throw it.
        label = "";
        this.packageName = packageName;
        this.extra = extra;
        this.timestamp = timestamp;
        this.details = details;

        try {
            label = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String formatTimestamp() {
        Date date = new Date();
        date.setTime(timestamp);

        // Month is spelled out in the default locale, and the 24-hour time uses the default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
        return sdf.format(date);
    }

    public String getExtra() {
        return extra;
    }

    public String getDetails() {
        return details;
    }
}
