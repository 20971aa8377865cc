/*
 * If the service has started, resets its tracking state: it stops the watcher thread, empties the
 * lock, watch and cache collections, settles each unlocked package, then runs pending tasks.
 */
package com.jalrotra.applocker.service;

import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;

import java.util.ArrayList;

class StateResetRunnable implements Runnable {
    final BackgroundService service;

    StateResetRunnable(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (!service.started)
            return;

        service.stopWatcherThread();
        service.authorizationList.clear();
        service.lockedPackages.clear();

        service.currentPackage = "";
        service.currentClass = "";

        service.watchedApps.clear();
        service.foregroundApps.clear();
        service.removedPackages.clear();

        service.appCache.clear();

        // Reschedule relock for unlocked packages with a negative timeout, forget the others
        for (String pkg : (ArrayList<String>)service.unlockedPackages.clone()) {
            int timeout = SettingsStore.getTimeout(service);
            if (ProtectedAppDao.isPerAppSettingsEnabled(service, pkg))
                timeout = ProtectedAppDao.getTimeout(service, pkg);
            if (timeout != -1000000 && timeout < 0)
                service.scheduleRelock(pkg, false);
            else {
                service.relockTimers.remove(pkg);
                service.unlockedPackages.remove(pkg);
            }
        }

        // Pending tasks run only after all state above has been cleared.
        service.runPendingTasks();
    }
}
