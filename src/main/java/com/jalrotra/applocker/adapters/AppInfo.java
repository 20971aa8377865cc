/*
 * Holds one activity's display label, package, fully qualified class name and raw name, plus a
 * protection flag. The flag is read from ProtectedActivityDao in the constructor and after that
 * changes only in memory through setEnabled.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.jalrotra.applocker.storage.ProtectedActivityDao;

public class AppInfo {
    Context context;
    String label;
    String packageName;
    String className;
    String name;
    boolean items;

    public AppInfo(Context context, ActivityInfo info) {
        this.context = context;
        PackageManager packageManager = context.getPackageManager();
        try {
            // The label is read by labelRes from the target package's own resources; if creating
            // that package context or reading the string throws, the application label is used
            // instead.
            Resources resources1 = context.createPackageContext(info.packageName, 0).getResources();
            label = resources1.getString(info.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            label = packageManager.getApplicationLabel(info.applicationInfo).toString();
        }
        // A relative name such as ".Main" in package "a.b" becomes "a.b.Main"; a name without a
        // leading dot is taken as already qualified.
        if (info.name.startsWith(".")) {
            className = info.packageName + info.name;
        } else {
            className = info.name;
        }
        packageName = info.packageName;
        name = info.name;
        // The lookup uses the qualified className, not the raw name.
        items = ProtectedActivityDao.isActivityProtected(context, packageName, className);
    }

    public String getLabel() {
        return label;
    }

    public void setEnabled(boolean enabled) {
        this.items = enabled;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return items;
    }
}
