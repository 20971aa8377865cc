package com.jalrotra.applocker.service;

import android.content.Context;

import com.jalrotra.applocker.lockscreen.PasswordOverlay;
import com.jalrotra.applocker.lockscreen.ProtectionOverlay;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;

/**
 * Removes a package from lockedPackages and closes whichever overlay it was built with.
 */
public class RemovePackageRunnable implements Runnable {
    private Context context;
    private String packageName;
    private PasswordOverlay lockCallback;
    private ProtectionOverlay resultHandler;

    /**
     * Only lockCallback is set; resultHandler stays null.
     */
    public RemovePackageRunnable(Context context, String packageName, PasswordOverlay lockCallback) {
        this.context = context;
        this.packageName = packageName;
        this.lockCallback = lockCallback;
    }

    /**
     * Only resultHandler is set; lockCallback stays null.
     */
    public RemovePackageRunnable(Context context, String packageName, ProtectionOverlay resultHandler) {
        this.context = context;
        this.packageName = packageName;
        this.resultHandler = resultHandler;
    }
    
    @Override
    public void run() {
        // Runs first and on its own, so a failing overlay call never keeps the package in
        // lockedPackages.
        try {
            BackgroundServiceHolder.getInstance(context).getService().lockedPackages.remove(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The overlay left null throws here and is caught, so each step runs regardless of the
        // others.
        try {
            resultHandler.hideOverlay(true, false, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            lockCallback.dismissOverlay(true, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
