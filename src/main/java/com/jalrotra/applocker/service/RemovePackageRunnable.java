/*
 * Ends the lock for one package: it removes the package from the background service's
 * lockedPackages and dismisses the overlay the runnable was built with.
 */
package com.jalrotra.applocker.service;

import android.content.Context;

import com.jalrotra.applocker.lockscreen.PasswordOverlay;
import com.jalrotra.applocker.lockscreen.ProtectionOverlay;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;

public class RemovePackageRunnable implements Runnable {
    private Context context;
    private String packageName;
    private PasswordOverlay passwordOverlay;
    private ProtectionOverlay protectionOverlay;

    /**
     * Only passwordOverlay is set; protectionOverlay stays null.
     */
    public RemovePackageRunnable(Context context, String packageName, PasswordOverlay passwordOverlay) {
        this.context = context;
        this.packageName = packageName;
        this.passwordOverlay = passwordOverlay;
    }

    /**
     * Only protectionOverlay is set; passwordOverlay stays null.
     */
    public RemovePackageRunnable(Context context, String packageName, ProtectionOverlay protectionOverlay) {
        this.context = context;
        this.packageName = packageName;
        this.protectionOverlay = protectionOverlay;
    }
    
    @Override
    public void run() {
        // Each step has its own try block, so a failure in one, such as the unset overlay field
        // being null, does not stop the others.
        try {
            // Removing the package lets MonitorThread's watchedAppsAreClear check pass again, so
            // other apps can be locked.
            BackgroundServiceHolder.getInstance(context).getService().lockedPackages.remove(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            protectionOverlay.hideOverlay(true, false, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            passwordOverlay.dismissOverlay(true, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
