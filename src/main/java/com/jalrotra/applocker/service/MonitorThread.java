/*
 * Polling loop that repeatedly updates the background service's view of which apps are in the
 * foreground and decides which of them to lock. It sleeps 50 ms between rounds on a first run and
 * 100 ms otherwise. Each round reads foreground data from the best source the Android version and
 * the granted permissions allow, reconciles watchedApps with foregroundApps, and runs the
 * service's cleanup steps in a fixed order. It then walks watchedApps and, for an app
 * shouldLockApp accepts, loads its label, icon and password settings and posts a ShowLockRunnable
 * to the UI handler. The thread runs until it is interrupted or until the service's watcherThread
 * field points elsewhere.
 */
package com.jalrotra.applocker.service;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.receiver.BroadcastReceiver;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MonitorThread extends Thread {
    /**
     * System service handles are fetched lazily in the first round and reused after that.
     */
    WindowManager windowManager;
    UsageStatsManager usageStatsManager;
    ActivityManager activityManager;

    final BackgroundService service;

    MonitorThread(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Assigning another thread, or null, to service.watcherThread ends this loop after the
        // current round, even without an interrupt.
        while (!isInterrupted() && service.watcherThread == this) {
            try {
                // Stores the start time of each round in a static field of the receiver.
                BroadcastReceiver.lastCheckTime = SystemClock.elapsedRealtime();
                if (windowManager == null)
                    windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
                if (activityManager == null)
                    activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                // Rotation is checked every round, before the foreground data is updated.
                service.onRotationChanged(windowManager);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop, usage events are read when usage access is granted,
                    // otherwise the top activity; older releases use the foreground app.
                    if (service.usageStatsEnabled) {
                        if (usageStatsManager == null)
                            usageStatsManager = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
                        service.updateUsageEvents(usageStatsManager);
                    } else
                        service.updateTopActivity(activityManager);
                } else
                    service.updateForegroundApp(activityManager);
                // The accessibility update runs in addition to whichever package source ran above,
                // not instead of it.
                if (service.accessibilityEnabled)
                    service.updateWatchedClass();

                // Our own package is in the foreground but not watched while a refresh or lock is pending
                if ((service.refreshNeeded
                        || service.lockedPackages.size() > 0)
                        && service.foregroundApps.containsKey(service.getPackageName())
                        && !service.watchedApps.containsKey(service.getPackageName())) {
                    service.skipHome = true;
                    service.restoreWatched();
                }
                // Our own package is watched but one of these sign-in/purchase packages is in the foreground
                else if (service.watchedApps.containsKey(service.getPackageName())
                        && !service.foregroundApps.containsKey(service.getPackageName())
                        && (service.foregroundApps.containsKey("com.sec.android.iap")
                        || service.foregroundApps.containsKey("com.osp.app.signin"))) {
                    service.skipHome = true;
                    service.restoreWatched();
                } else {
                    // Only in the ordinary case are watched apps synced and pending relocks
                    // processed; the two special cases above instead set skipHome and call
                    // restoreWatched.
                    service.syncWatched();
                    service.relockPending();
                }

                // The cleanup calls from here on run in this fixed order in every round, after
                // watched and foreground apps have been reconciled.
                service.removedPackages.clear();

                service.removePendingRemovals();

                service.clearWatchedIfIdle();

                service.checkActivityVisibility();

                service.resetRecents();

                // Each entry pairs a package name with a string value passed to shouldLockApp; an
                // empty value triggers the waiting rounds below.
                for (Map.Entry<String, String> capp : ((HashMap<String, String>) service.watchedApps).entrySet()) {
                    // check whether any package that is being locked is still watched
                    boolean watchedAppsAreClear = false;
                    // Computed again for every entry under lockedPackages' lock. It is true only
                    // when no package that is being locked is still present in watchedApps.
                    synchronized (service.lockedPackages) {
                        watchedAppsAreClear = true;
                        for (String app : service.lockedPackages)
                            if (service.watchedApps.containsKey(app))
                                watchedAppsAreClear = false;
                    }
                    // with no class name yet, wait a few rounds for the accessibility service to report it
                    boolean recentAppsFix = service.accessibilityEnabled
                            && capp.getValue().equals("")
                            && (!service.appCache.containsKey(capp.getKey())
                            || service.appCache.get(capp.getKey()) < (service.firstRun ? 10 : 5));
                    // appCache counts waiting rounds per package. With firstRun false the counts
                    // go 1 to 5 while recentAppsFix is true, and on the sixth round 5 < 5 fails,
                    // so locking may go ahead. That is about 500 ms at 100 ms per round, and also
                    // 10 rounds at 50 ms on a first run.
                    if (recentAppsFix) {
                        if (service.appCache.containsKey(capp.getKey()))
                            service.appCache.put(capp.getKey(), service.appCache.get(capp.getKey()) + 1);
                        else
                            service.appCache.put(capp.getKey(), 1);
                    }
                    // lock apps
                    if (watchedAppsAreClear && !recentAppsFix
                            && service.shouldLockApp(capp.getKey(), capp.getValue())) {
                        boolean useAltPass = false;
                        ArrayList specificFingers = null;
                        String name = "";
                        // The default icon and empty name stay in place when the package lookup
                        // below fails.
                        Drawable icon = service.getResources().getDrawable(R.drawable.ic_default_launcher);
                        // When per-app settings are on for the package, they replace the global
                        // alternative-password and specific-finger settings. specificFingers stays
                        // null when the chosen source has none.
                        if (ProtectedAppDao.isPerAppSettingsEnabled(service, capp.getKey())) {
                            useAltPass = ProtectedAppDao.isAlternativePasswordEnabled(service, capp.getKey());
                            if (ProtectedAppDao.hasSpecificFingers(service, capp.getKey()))
                                specificFingers = ProtectedAppDao.getSpecificFingers(service, capp.getKey());
                        } else {
                            useAltPass = SettingsStore.getAlternativepasswordEnabled(service);
                            if (SettingsStore.hasSpecificFingers(service))
                                specificFingers = SettingsStore.getSpecificFingers(service);
                        }
                        // The label and an extra-extra-extra-high density icon are loaded from the
                        // target package. A missing package or resource is printed and the
                        // defaults are kept.
                        try {
                            ApplicationInfo applicationInformation = service.getPackageManager().getApplicationInfo(capp.getKey(), PackageManager.GET_META_DATA);
                            name = applicationInformation.loadLabel(service.getPackageManager()).toString();
                            Context remotePackageContext = service.createPackageContext(capp.getKey(), 0);
                            icon = remotePackageContext.getResources().getDrawableForDensity(applicationInformation.icon, DisplayMetrics.DENSITY_XXXHIGH);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        // The package is added here, on this thread, before the UI post. Because
                        // it is still in watchedApps, every later entry in this same loop sees
                        // watchedAppsAreClear false, so at most one package is locked per round.
                        service.lockedPackages.add(capp.getKey());
                        // The lock UI is built on the UI thread: ShowLockRunnable passes the
                        // values gathered here to addLockedAppEntry.
                        service.uiHandler.post(new ShowLockRunnable(this, capp.getKey(), name, icon, useAltPass, specificFingers));
                    }
                }
                Thread.sleep((service.firstRun) ? 50 : 100);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag makes isInterrupted true, so the while condition
                // ends the loop.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
