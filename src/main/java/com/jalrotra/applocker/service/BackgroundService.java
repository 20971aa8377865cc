/*
 * Keeps a long-running Android service that tracks which app and activity are in the foreground,
 * decides when a protected app needs a lock screen, and re-locks unlocked apps after a timeout.
 * Foreground state comes from running tasks, running processes, usage events or windows reported
 * through setWatchedApp, and all of these feed foregroundApps; syncWatched and restoreWatched keep
 * watchedApps in step with it. shouldLockApp compares each package and class against the stored
 * protection settings and the unlockedPackages, lockedPackages and relockTimers collections, and
 * scheduleRelock sets the alarms that later reach removeTimerIfMatch. onStartCommand runs the
 * one-time setup: it starts the watcher thread, checks permissions and posts notices for missing
 * ones, loads themes and starts a Bluetooth LE scan.
 */
package com.jalrotra.applocker.service;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.LauncherActivity;
import com.jalrotra.applocker.activity.ProtectionActivity;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.lockscreen.ProtectionOverlay;
import com.jalrotra.applocker.provider.SmallWidgetProvider;
import com.jalrotra.applocker.receiver.BroadcastReceiver;
import com.jalrotra.applocker.receiver.DeviceAdminReceiver;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.IndicatorTheme;
import com.jalrotra.applocker.storage.NotificationCounter;
import com.jalrotra.applocker.storage.NotificationDao;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.ThemeBackground;
import com.jalrotra.applocker.storage.UnlockPolicy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Most collections are raw types holding package-name strings; the event lists store keys of the
 * form package/timestamp, which the code splits at "/" to read the two parts back.
 */
public class BackgroundService extends Service {
    /**
     * Notification ids for NotificationManager, so each kind of notice replaces or cancels only
     * its own earlier copy; NEW_APP_NOTIFICATION_ID is public and can be reached from outside this
     * class.
     */
    private final static int RUNNING_NOTIFICATION_ID = 1;
    private final static int DEVICE_ADMIN_NOTIFICATION_ID = 2;
    private final static int USAGE_ACCESS_NOTIFICATION_ID = 4;
    public final static int NEW_APP_NOTIFICATION_ID = 5;
    private final static int OVERLAY_PERMISSION_NOTIFICATION_ID = 6;
    private final static int INTRUDER_ALERT_NOTIFICATION_ID = 7;

    /**
     * Returned from onBind; the binder holds this service so a bound client can reach it.
     */
    private final IBinder binder = new ServiceBinder(this);
    /**
     * Created with the service, so it posts to the main thread; it runs the BLE stop runnables,
     * StateResetRunnable and the queued pendingTasks.
     */
    Handler handler = new Handler();

    /**
     * Registered in onCreate for screen on/off and Bluetooth connect/disconnect broadcasts, and
     * unregistered in onDestroy.
     */
    BroadcastReceiver lockReceiver = null;

    /**
     * Rotation seen last; onCreate sets it from the display so the first onRotationChanged call
     * fires only on a real change.
     */
    int lastRotation;

    public IndicatorTheme indicatorTheme;
    public ThemeBackground backgroundTheme;
    public boolean started = false;
    /**
     * When set, an unlock of this app through onPackageUnlocked turns protection off instead of
     * only unlocking it.
     */
    public boolean unlockPending = false;
    /**
     * While set, shouldLockApp ignores the trusted-device exemption and locks anyway;
     * onPackageUnlocked clears it.
     */
    public boolean waitingUnlock = false;

    AppOpsManager.OnOpChangedListener opChangedListener;
    MonitorThread watcherThread;
    /**
     * Package and class that shouldLockApp judged last; both start as "" so the first real package
     * counts as a change.
     */
    String currentPackage = "", currentClass = "";
    /**
     * Last window reported to setWatchedApp, with watchedTime as its event time in milliseconds;
     * updateUsageEvents and updateWatchedClass read them.
     */
    String watchedPackage = "", watchedClass = "";
    long watchedTime = 0;
    Handler uiHandler = new Handler();
    boolean usageStatsEnabled = false;
    boolean accessibilityEnabled = false;
    boolean activityVisible = false;
    public boolean wasVisible = false;
    /**
     * When set, the next report of this app's own package from updateTopActivity or
     * updateForegroundApp is ignored; the first report that is not ignored clears it.
     */
    boolean skipHome = false;
    boolean deviceLocked = false;
    /**
     * recentsActive is set when the recents screen is unlocked; recentsCountdown delays
     * resetRecents from posting AccessibilityPinger until it reaches 0.
     */
    boolean recentsActive = false;
    int recentsCountdown = 0;
    /**
     * True while the ongoing notification is shown; checkActivityVisibility then uses a countdown
     * of 2 instead of 1.
     */
    boolean firstRun = true;

    public ArrayList accessibilityPackages = new ArrayList();
    public ArrayList compatibilityPackages = new ArrayList();
    public ArrayList screenOffPackages = new ArrayList();
    public String lastSsid = "";
    public ArrayList pendingTasks = new ArrayList();
    /**
     * A package listed here is never given a fresh lock by shouldLockApp, and for systemui any
     * non-empty list makes it return false.
     */
    public ArrayList<String> lockedPackages = new ArrayList<String>();
    /**
     * Packages the user has unlocked; scheduleRelock removes an entry either at once or when its
     * alarm reaches removeTimerIfMatch.
     */
    public ArrayList unlockedPackages = new ArrayList();
    /**
     * Fixed package-to-colour map filled by initBrandColors in onCreate.
     */
    public HashMap<String, Integer> brandColors = new HashMap<String, Integer>();
    public ArrayList extraPackages = new ArrayList();
    public ArrayList packageListeners = new ArrayList();
    public ProtectionActivity protectionActivity;
    public SettingsActivity settingsActivity;
    public ArrayList<ServiceStartStopListener> visibilityListeners = new ArrayList<ServiceStartStopListener>();
    public ArrayList<ValueListener> orientationListeners = new ArrayList<ValueListener>();
    /**
     * Passed to UnlockPolicy.isFingerAuthorized on each lock decision.
     */
    public ArrayList authorizationList = new ArrayList();
    /** Addresses of the connected classic Bluetooth devices, the BLE devices the last scan found, and the connected wearables. */
    public ArrayList<String> bluetoothDevices = new ArrayList<String>();
    public ArrayList<String> bluetoothLeDevices = new ArrayList<String>();
    public ArrayList<String> wearableDevices = new ArrayList<String>();
    /** Addresses the BLE scan leaves out. */
    public ArrayList<String> excludedAddresses = new ArrayList<String>();

    /**
     * When set, the next onPackageUnlocked posts the intruder notice and clears the flag.
     */
    public boolean intruderAlert = false;
    public boolean refreshNeeded = false;
    /**
     * Blocks the wasVisible path of checkActivityVisibility while above 0; set to 2 or 1 and
     * decremented on each call.
     */
    public int activityCountdown = 0;

    /**
     * Maps a package to the time string of its pending relock alarm; at most one timer per
     * package, and removeTimerIfMatch acts only if the stored string still equals the alarm's.
     */
    HashMap relockTimers = new HashMap(); //list of current timers
    /**
     * Snapshot of foregroundApps kept by syncWatched; a package listed here counts as still on
     * screen, so scheduleRelock leaves it alone unless asked for an immediate relock.
     */
    HashMap watchedApps = new HashMap();
    /**
     * Package to class of apps taken as being in the foreground; the class is "" when the source
     * knows only the package.
     */
    HashMap foregroundApps = new HashMap();
    /**
     * Pruned to foreground packages by syncWatched and cleared per package by
     * removePendingRemovals.
     */
    HashMap<String, Integer> appCache = new HashMap<String, Integer>();
    /**
     * Packages queued by addPendingRemoval; removePendingRemovals drops them from every map under
     * this list's own lock.
     */
    List pendingRemovals = new ArrayList();
    /**
     * Packages updateUsageEvents saw leave the foreground; relockPending schedules a relock for
     * each.
     */
    List removedPackages = new ArrayList();
    /**
     * Keys of foreground (A) and background (B) usage events already handled, so the same event is
     * not applied twice; entries older than 15 seconds are pruned.
     */
    List usageEventsA = new ArrayList();
    List usageEventsB = new ArrayList();
    /**
     * Background events not yet overtaken by another package coming to the foreground;
     * updateUsageEvents keeps such a package treated as foreground.
     */
    List activeEvents = new ArrayList();

    /**
     * Reads the top activity of the single most recent task and records it as the only foreground
     * entry.
     */
    void updateTopActivity(ActivityManager activityManager) {
        List serviceList = activityManager.getRunningTasks(1);

        if (serviceList != null && (serviceList.size() > 0)) {
            ComponentName topActivity = ((ActivityManager.RunningTaskInfo) serviceList.get(0)).topActivity;
            if (topActivity != null) {
                String packageName = topActivity.getPackageName();
                String className = topActivity.getClassName();

                // Skips this app's own package once while skipHome is set; any accepted report
                // clears the flag.
                if (!packageName.equals(getPackageName()) || !skipHome) {
                    skipHome = false;

                    // The map is rebuilt only when the package or class changed, so on this path
                    // it holds exactly one entry.
                    if (!foregroundApps.containsKey(packageName) || !((String)foregroundApps.get(packageName)).equals(className)) {
                        foregroundApps.clear();
                        foregroundApps.put(packageName, className);
                    }
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void updateUsageEvents(UsageStatsManager usageStatsManager) {
        long time = System.currentTimeMillis();
        UsageEvents usageEvents = usageStatsManager.queryEvents(time - 10000, time);
        HashMap eventsA = new HashMap();
        HashMap eventsB = new HashMap();

        if (usageEvents != null) {
            while (usageEvents.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);

                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    // Only the newest foreground time per package is kept, and one already handled
                    // in an earlier call is skipped.
                    if (event.getPackageName() != null && !usageEventsA.contains(event.getPackageName() + "/" + event.getTimeStamp())) {
                        if (eventsA.containsKey(event.getPackageName())) {
                            if ((long) eventsA.get(event.getPackageName()) < event.getTimeStamp()) {
                                eventsA.put(event.getPackageName(), event.getTimeStamp());
                            }
                        } else {
                            eventsA.put(event.getPackageName(), event.getTimeStamp());
                        }
                    }
                } else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    if (event.getPackageName() != null && !usageEventsB.contains(event.getPackageName() + "/" + event.getTimeStamp())) {
                        if (eventsB.containsKey(event.getPackageName())) {
                            if ((long) eventsB.get(event.getPackageName()) < event.getTimeStamp()) {
                                eventsB.put(event.getPackageName(), event.getTimeStamp());
                            }
                        } else {
                            eventsB.put(event.getPackageName(), event.getTimeStamp());
                        }
                    }
                }
            }
        }

        // A window reported through setWatchedApp counts as a foreground event when it is newer
        // than the usage event, or when no usage event exists and it is at most 15 seconds old.
        if (accessibilityEnabled && !watchedClass.equals("") && !usageEventsA.contains(watchedPackage + "/" + watchedTime)) {
            if (eventsA.containsKey(watchedPackage)) {
                if ((long) eventsA.get(watchedPackage) < watchedTime) {
                    eventsA.put(watchedPackage, watchedTime);
                }
            } else if (watchedTime >= time - 15000) {
                eventsA.put(watchedPackage, watchedTime);
            }
        }

        // Background events that were still active in an earlier call are checked again, with
        // their stored times overwriting newer ones.
        for (Object event : activeEvents) {
            eventsB.put(((String) event).split("/")[0], Long.parseLong(((String) event).split("/")[1]));
        }

        // A background event stays active only if no other package has a later foreground time.
        // Example: P goes to the background at 2000 and Q comes forward at 2500, so P/2000 is not
        // active; had Q not come forward, P/2000 would stay active and P would stay foreground.
        for (Iterator iterator = eventsB.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry iEntryB = (Map.Entry)iterator.next();
            boolean flagCheckB = true;

            for (Iterator iterator1 = eventsA.entrySet().iterator(); iterator1.hasNext(); ) {
                Map.Entry iEntryA = (Map.Entry) iterator1.next();
                if (!((String) iEntryA.getKey()).equals(iEntryB.getKey()) && (long) iEntryA.getValue() > (long) iEntryB.getValue()) {
                    flagCheckB = false;
                    break;
                }
            }

            if (flagCheckB) {
                if (!activeEvents.contains(iEntryB.getKey() + "/" + iEntryB.getValue())) {
                    activeEvents.add(iEntryB.getKey() + "/" + iEntryB.getValue());
                }
            } else if (activeEvents.contains(iEntryB.getKey() + "/" + iEntryB.getValue())) {
                activeEvents.remove(iEntryB.getKey() + "/" + iEntryB.getValue());
            }
        }

        for (Iterator iterator = eventsA.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry iEntryA = (Map.Entry)iterator.next();

            // A package leaves only when its background time is after its foreground time and that
            // background event is not active; with P foreground at 1000 and background at 2000
            // behind Q, P is removed and queued in removedPackages.
            if (eventsB.containsKey(iEntryA.getKey()) && (long) eventsB.get(iEntryA.getKey()) > (long) iEntryA.getValue()
                    && !activeEvents.contains(iEntryA.getKey() + "/" + eventsB.get(iEntryA.getKey()))) {
                foregroundApps.remove(iEntryA.getKey());
                removedPackages.add(iEntryA.getKey());
            } else {
                // A package that comes forward and is not listed yet gets "" as its class; an
                // existing class is left in place.
                if (!foregroundApps.containsKey(iEntryA.getKey())) {
                    foregroundApps.put(iEntryA.getKey(), "");
                }
            }

            usageEventsA.add(iEntryA.getKey() + "/" + iEntryA.getValue());
        }

        for (Iterator iterator = eventsB.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry iEntryB = (Map.Entry)iterator.next();

            // A package with only a background event and no active one is removed as well.
            if (!eventsA.containsKey(iEntryB.getKey())) {
                if (!activeEvents.contains(iEntryB.getKey() + "/" + iEntryB.getValue())) {
                    foregroundApps.remove(iEntryB.getKey());
                    removedPackages.add(iEntryB.getKey());
                }
            }

            usageEventsB.add(iEntryB.getKey() + "/" + iEntryB.getValue());
        }

        // Prunes the handled keys by their time part against the same 15-second limit used for the
        // watched window.
        for (Iterator iterator = usageEventsA.iterator(); iterator.hasNext(); ) {
            String event = (String)iterator.next();
            if (Long.parseLong(event.split("/")[1]) < time - 15000) {
                iterator.remove();
            }
        }

        for (Iterator iterator = usageEventsB.iterator(); iterator.hasNext(); ) {
            String event = (String)iterator.next();
            if (Long.parseLong(event.split("/")[1]) < time - 15000) {
                iterator.remove();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startBleScan(BluetoothAdapter bt) {
        ArrayList devices = new ArrayList();
        BleScanCallback scanCallback = new BleScanCallback(this, devices);
        BluetoothLeScanner scanner = bt.getBluetoothLeScanner();

        handler.postDelayed(new StopBleScanRunnable(this, bt, scanner, scanCallback, devices), 10000);

        scanner.startScan(scanCallback);
    }

    /**
     * ValueNotifierRunnable is posted only when the display rotation differs from the last one seen.
     */
    void onRotationChanged(WindowManager wm) {
        int currentRotation = wm.getDefaultDisplay().getRotation();

        if (currentRotation != lastRotation) {
            // Storing the rotation before posting means a later call with the same rotation posts
            // nothing.
            lastRotation = currentRotation;

            uiHandler.post(new ValueNotifierRunnable(this));
        }
    }

    /**
     * Hands queued tasks to the handler before building a ProtectionOverlay for the package; the
     * overlay is not kept in a field here.
     */
    final void addLockedAppEntry(String packageName, String className, Drawable icon, boolean overlayFlag, ArrayList extras) {
        runPendingTasks();
        new ProtectionOverlay(getApplicationContext(), packageName, className, icon, overlayFlag, extras);
    }

    @SuppressWarnings("deprecation")
    private void startLegacyBleScan(BluetoothAdapter bt) {
        ArrayList devices = new ArrayList();
        LegacyScanCallback scanCallback = new LegacyScanCallback(this, devices);

        handler.postDelayed(new StopLegacyScanRunnable(this, bt, scanCallback, devices), 10000);

        bt.startLeScan(scanCallback);
    }

    /**
     * Starts the relock of a package that was unlocked and has left the screen. Nothing happens
     * while the package is still in watchedApps (unless immediate), for systemui while
     * recentsActive is set, or when the package is not unlocked.
     */
    void scheduleRelock(String packageName, boolean immediate) {
        if (!watchedApps.containsKey(packageName) || immediate) {
            if (!packageName.equals("com.android.systemui") || !recentsActive) {
                if (unlockedPackages.contains(packageName)) {
                    // This app's own unlock never waits for a timer; it is dropped at once.
                    if (packageName.equals(getPackageName())) {
                        unlockedPackages.remove(packageName);
                    } else {
                        // Only one timer per package; a package that already has one keeps its
                        // earlier deadline.
                        if (!relockTimers.containsKey(packageName)) {
                            int timeout = SettingsStore.getTimeout(this);

                            // A per-app timeout, when enabled, replaces the global one.
                            if (ProtectedAppDao.isPerAppSettingsEnabled(this, packageName)) {
                                timeout = ProtectedAppDao.getTimeout(this, packageName);
                            }

                            // A timeout of -1000000 schedules nothing, so the package stays
                            // unlocked; 0 relocks at once; any other value is seconds, with the
                            // sign ignored.
                            if (timeout != -1000000) {
                                if (timeout == 0) {
                                    unlockedPackages.remove(packageName);
                                } else {
                                    Calendar calendar = Calendar.getInstance();

                                    // Example: a timeout of -30 or 30 both put the alarm 30000 ms
                                    // from now.
                                    if (timeout < 0) {
                                        calendar.add(Calendar.MILLISECOND, (0 - timeout) * 1000);
                                    } else {
                                        calendar.add(Calendar.MILLISECOND, timeout * 1000);
                                    }

                                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                    // The alarm time is also the intent's data URI, so intents for
                                    // different deadlines are not equal and their PendingIntents,
                                    // all with request code 0, do not replace each other.
                                    PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(null, Uri.parse(calendar.getTimeInMillis() + ""), this, BroadcastReceiver.class)
                                            .setAction("com.jalrotra.applocker.LOCK_PACKAGE").putExtra("packageName", packageName).putExtra("time", calendar.getTimeInMillis() + ""), 0);

                                    // RTC_WAKEUP fires at a wall-clock time and wakes the device;
                                    // the broadcast carries the package and time string that
                                    // removeTimerIfMatch compares.
                                    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                                    // The same time string is stored so that only this alarm, not
                                    // an older one, can relock the package.
                                    relockTimers.put(packageName, calendar.getTimeInMillis() + "");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the first process at foreground importance with an unknown reason, and takes the first
     * entry of its package list. No class is known on this path, so "" is stored. The map is
     * replaced only when the package changes.
     */
    void updateForegroundApp(ActivityManager am) {
        List procList = am.getRunningAppProcesses();

        if (procList != null) {
            for (Object info : procList) {
                ActivityManager.RunningAppProcessInfo appInfo = (ActivityManager.RunningAppProcessInfo)info;
                if (appInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                    // Only the first package of that process is used.
                    String packageName = appInfo.pkgList[0];

                    // Same one-time skip of this app's own package as in updateTopActivity.
                    if (!packageName.equals(getPackageName()) || !skipHome) {
                        skipHome = false;

                        if (!foregroundApps.containsKey(packageName)) {
                            foregroundApps.clear();
                            foregroundApps.put(packageName, "");
                        }
                    }

                    // Stops at the first matching process, whether or not it was recorded.
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when a lock screen should be shown for this package and class. On the way
     * it records the new current package and class, and when the package changes it starts the
     * relock of the package being left and runs queued tasks. An empty package returns false and
     * changes nothing; when SettingsStore.getLastVersion is 0 no rule is checked and only the
     * current package is updated.
     */
    final boolean shouldLockApp(String packageName, String className) {
        boolean lock = true;

        if (!packageName.equals("")) {
            if (SettingsStore.getLastVersion(this) != 0) {
                // This app itself is locked on arrival when not listed as locked or unlocked,
                // whether or not protection is enabled.
                if (packageName.equals(getPackageName())) {
                    if (!lockedPackages.contains(getPackageName()) && !unlockedPackages.contains(getPackageName()) && !packageName.equals(currentPackage)) {
                        scheduleRelock(currentPackage, false);
                        runPendingTasks();
                        currentPackage = packageName;
                        currentClass = className;
                        return true;
                    }
                } else if (packageName.equals("com.android.systemui") && SettingsStore.getJalrotraEnabled(this)) {
                    // Returns false without updating the current package, so the screen left
                    // earlier is not treated as left.
                    if (lockedPackages.size() > 0 || recentsActive) {
                        return false;
                    }

                    // Only the recents screen of systemui is locked, and only with its own
                    // setting; other systemui classes reach the common tail.
                    if ((className.startsWith("com.android.systemui.recents.") || className.startsWith("com.android.systemui.recent."))
                            && SettingsStore.getRecentApps(this)) {
                        if (!lockedPackages.contains("com.android.systemui") && !unlockedPackages.contains("com.android.systemui")
                                && (!packageName.equals(currentPackage) || !className.equals(currentClass))) {
                            scheduleRelock(currentPackage, false);
                            runPendingTasks();
                            currentPackage = packageName;
                            currentClass = className;
                            return true;
                        }

                        currentPackage = packageName;
                        currentClass = className;
                        return false;
                    }
                } else {
                    // These two packages are never locked while this app is the current package,
                    // and the current package stays unchanged.
                    if ((packageName.equals("com.sec.android.iap") || packageName.equals("com.osp.app.signin")) && currentPackage.equals("com.jalrotra.applocker")) {
                        return false;
                    }

                    if (SettingsStore.getJalrotraEnabled(this)) {
                        if (!className.equals("")) {
                            // With a known class, a decision is made only when package or class
                            // differ from the last one; a repeat report falls through to the tail.
                            if (!packageName.equals(currentPackage) || !className.equals(currentClass)) {
                                if (!packageName.equals(currentPackage)) {
                                    scheduleRelock(currentPackage, false);
                                    runPendingTasks();
                                }

                                // An unprotected activity of a protected app (or a dialog) is let
                                // through but starts an immediate relock countdown, since the app
                                // is no longer behind a protected screen.
                                if (ProtectedAppDao.isProtected(this, packageName)) {
                                    if (!ProtectedActivityDao.isActivityProtected(this, packageName, className) && !className.equals("android.app.Dialog")) {
                                        if (!relockTimers.containsKey(packageName)) {
                                            scheduleRelock(packageName, true);
                                        }

                                        lock = false;
                                    } else if (!unlockedPackages.contains(packageName) && !UnlockPolicy.isFingerAuthorized(this, packageName, authorizationList)) {
                                        if (!UnlockPolicy.isTrustedDevice(this, packageName) || waitingUnlock) {
                                            if (!lockedPackages.contains(packageName)) {
                                                currentPackage = packageName;
                                                currentClass = className;
                                                return true;
                                            }
                                        } else {
                                            lock = false;
                                        }
                                    } else if (relockTimers.containsKey(packageName)) {
                                        relockTimers.remove(packageName);
                                        lock = false;
                                    } else {
                                        lock = false;
                                    }
                                } else {
                                    lock = false;
                                }

                                // Queued tasks are released whenever this change ends without a
                                // lock.
                                if (!lock) {
                                    runPendingTasks();
                                }
                            }
                        } else if (!packageName.equals(currentPackage)) {
                            scheduleRelock(currentPackage, false);
                            runPendingTasks();

                            if (ProtectedAppDao.isProtected(this, packageName) && !lockedPackages.contains(packageName) && !unlockedPackages.contains(packageName)
                                    && !UnlockPolicy.isFingerAuthorized(this, packageName, authorizationList)) {
                                if (!UnlockPolicy.isTrustedDevice(this, packageName) || waitingUnlock) {
                                    currentPackage = packageName;
                                    currentClass = className;
                                    return true;
                                }
                            } else if (relockTimers.containsKey(packageName)) {
                                relockTimers.remove(packageName);
                            }
                        }
                    }
                }
            }

            // Common tail for all paths that did not return: leaving a package starts its relock,
            // and the new package and class become current.
            if (!packageName.equals(currentPackage)) {
                scheduleRelock(currentPackage, false);
                runPendingTasks();
            }

            currentPackage = packageName;
            currentClass = className;
        }

        return false;
    }

    /**
     * Cancels the notification whose id NotificationCounter gives for the package and deletes that
     * package's stored notifications.
     */
    private void cancelNotification(String packageName) {
        NotificationCounter nc = new NotificationCounter(this, packageName);
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(nc.getNotificationId());
        NotificationDao.deleteNotificationsForPackage(this, packageName);
    }

    /**
     * Releases queued tasks only when none of the packages in lockedPackages is still in
     * watchedApps.
     */
    final void clearWatchedIfIdle() {
        boolean appInExtras = false;

        for (Object packageName : lockedPackages) {
            if (watchedApps.containsKey(packageName)) {
                appInExtras = true;
                break;
            }
        }

        if (!appInExtras) {
            runPendingTasks();
        }
    }

    /**
     * Each package is passed with immediate false, so any still in watchedApps is skipped by
     * scheduleRelock.
     */
    final void relockPending() {
        for (Object packageName : removedPackages) {
            scheduleRelock((String)packageName, false);
        }
    }

    /**
     * Makes foregroundApps an exact copy of watchedApps: entries are copied in, then any package
     * not in watchedApps is dropped, and refreshNeeded is cleared.
     */
    final void restoreWatched() {
        refreshNeeded = false;

        for (Object o : watchedApps.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            foregroundApps.put(entry.getKey(), entry.getValue());
        }

        for (Iterator it = foregroundApps.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            if (!watchedApps.containsKey(entry.getKey())) {
                it.remove();
            }
        }
    }

    /**
     * Copies foregroundApps into watchedApps without letting an empty class overwrite a known one,
     * then drops packages no longer in the foreground from watchedApps and appCache. Example:
     * watched {P: P.Main} and foreground {P: ""} leaves watched at {P: P.Main}.
     */
    final void syncWatched() {
        for (Object o : foregroundApps.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (watchedApps.containsKey(entry.getKey()) && ((String)entry.getValue()).equals("")) {
                continue;
            }

            watchedApps.put(entry.getKey(), entry.getValue());
        }

        for (Iterator it = watchedApps.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            if (!foregroundApps.containsKey(entry.getKey())) {
                it.remove();
            }
        }

        for (Iterator it = appCache.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            if (!foregroundApps.containsKey(entry.getKey())) {
                it.remove();
            }
        }
    }

    /**
     * While the recents screen is the watched systemui class, the recents state is cleared.
     * Otherwise, once recentsCountdown reaches 0 with recentsActive still set, AccessibilityPinger is
     * posted on every call until that screen is seen again.
     */
    final void resetRecents() {
        if (watchedApps.containsKey("com.android.systemui") && (((String)watchedApps.get("com.android.systemui")).startsWith("com.android.systemui.recents.") || ((String)watchedApps.get("com.android.systemui")).startsWith("com.android.systemui.recent."))) {
            recentsActive = false;
            recentsCountdown = 0;
        }

        if (recentsActive && recentsCountdown == 0) {
            uiHandler.post(new AccessibilityPinger(this));
        }

        // The countdown stops at 0, which is when the pinger is posted while recentsActive is
        // still set.
        if (recentsCountdown > 0) {
            recentsCountdown--;
        }
    }

    /**
     * Compares the presence of protectionActivity with the state seen on the last call and posts
     * start or stop notices to visibilityListeners on a change.
     */
    final void checkActivityVisibility() {
        boolean isReallyVisible = protectionActivity != null;

        if (isReallyVisible && !activityVisible) {
            wasVisible = false;

            if (visibilityListeners.size() > 0) {
                uiHandler.post(new StartListenersRunnable(this));
            }
        } else if (!isReallyVisible && (activityVisible || (wasVisible && activityCountdown == 0))) {
            activityCountdown = firstRun ? 2 : 1;

            if (visibilityListeners.size() > 0) {
                uiHandler.post(new StopListenersRunnable(this));
            }
        }

        if (activityCountdown > 0) {
            activityCountdown--;
        }

        activityVisible = isReallyVisible;
    }

    /**
     * Gives the foreground entry the class reported through setWatchedApp when that package is
     * present and the class is known and differs.
     */
    final void updateWatchedClass() {
        if (foregroundApps.containsKey(watchedPackage)) {
            if (!watchedClass.equals("") && !((String)foregroundApps.get(watchedPackage)).equals(watchedClass)) {
                foregroundApps.put(watchedPackage, watchedClass);
            }
        }
    }

    /**
     * Removes each queued package from watchedApps, foregroundApps and appCache and empties the
     * queue while holding the queue's lock.
     */
    final void removePendingRemovals() {
        synchronized (pendingRemovals) {
            for (Iterator it = pendingRemovals.iterator(); it.hasNext(); ) {
                String packageName = (String) it.next();
                watchedApps.remove(packageName);
                foregroundApps.remove(packageName);
                appCache.remove(packageName);
                it.remove();
            }
        }
    }

    /**
     * Each runnable is posted, not run, so it executes later on the handler's thread; the queue is
     * emptied under its own lock.
     */
    final void runPendingTasks() {
        synchronized (pendingTasks) {
            for (Iterator it = pendingTasks.iterator(); it.hasNext(); ) {
                Runnable runnable = (Runnable) it.next();
                handler.post(runnable);
                it.remove();
            }
        }
    }

    /**
     * Scans only when the device has the Bluetooth LE feature and an adapter that is switched on;
     * the API level picks the scanner.
     */
    private void startBleIfSupported() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startBleScan(bluetoothAdapter);
                    } else {
                        startLegacyBleScan(bluetoothAdapter);
                    }
                }
            }
        }
    }

    /**
     * Fills brandColors with a fixed colour per package.
     */
    private void initBrandColors() {
        brandColors.put("com.whatsapp", Color.parseColor("#054D44"));
        brandColors.put("com.viber.voip", Color.parseColor("#704B8F"));
        brandColors.put("com.twitter.android", Color.parseColor("#458CC1"));
        brandColors.put("com.google.android.talk", Color.parseColor("#0B8043"));
        brandColors.put("com.google.android.apps.plus", Color.parseColor("#C53929"));
        brandColors.put("com.google.android.apps.inbox", Color.parseColor("#3367D6"));
        brandColors.put("com.instagram.android", Color.parseColor("#C13584"));
        brandColors.put("com.snapchat.android", Color.parseColor("#3CB2E2"));
        brandColors.put("com.android.chrome", Color.parseColor("#366CC6"));
        brandColors.put("com.chrome.dev", Color.parseColor("#366CC6"));
        brandColors.put("com.chrome.beta", Color.parseColor("#366CC6"));
        brandColors.put("com.google.android.youtube", Color.parseColor("#BA1B12"));
        brandColors.put("org.telegram.messenger", Color.parseColor("#426482"));
        brandColors.put("com.facebook.katana", Color.parseColor("#2F477A"));
        brandColors.put("com.bbm", Color.parseColor("#1AA3E3"));
        brandColors.put("com.google.android.gm", Color.parseColor("#B93221"));
        brandColors.put("com.android.vending", Color.parseColor("#537F2D"));
    }

    private void noopSetup() {
    }

    /**
     * Runs only when SettingsStore.getLastVersion is not 0. If the device admin is active but
     * lacks the force-lock policy, the admin is removed and a notice opening LauncherActivity is
     * posted.
     */
    private void showDeviceAdminWarning() {
        if (SettingsStore.getLastVersion(this) != 0) {
            ComponentName adminComponent = new ComponentName(this, DeviceAdminReceiver.class);
            DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

            if (dpm.isAdminActive(adminComponent) && !dpm.hasGrantedPolicy(adminComponent, DeviceAdminInfo.USES_POLICY_FORCE_LOCK)) {
                dpm.removeActiveAdmin(adminComponent);

                Intent intent = new Intent(this, LauncherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
                Notification.Builder builder = new Notification.Builder(this);

                builder.setContentTitle(getResources().getString(R.string.app_name));
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.ic_stat_error);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setCategory(Notification.CATEGORY_SERVICE);
                    builder.setColor(getResources().getColor(R.color.primaryColor));
                }

                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setContentText(getResources().getString(R.string.BackgroundServiceAdvancedSecurityDisabled));
                builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(R.string.BackgroundServiceAdvancedSecurityDisabled)));
                builder.setPriority(Notification.PRIORITY_MAX);
                builder.setContentIntent(pi);
                builder.addAction(R.drawable.ic_action_settings, getResources().getString(R.string.BackgroundServiceGoToSettings), pi);

                ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(DEVICE_ADMIN_NOTIFICATION_ID, builder.build());
            }
        }
    }

    /**
     * Sets accessibilityEnabled by looking for this app's accessibility service among the enabled
     * ones; setWatchedApp also sets the flag when that service reports a window.
     */
    private void checkAccessibilityEnabled() {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        List services = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (Object serviceObject : services) {
            AccessibilityServiceInfo serviceInfo = (AccessibilityServiceInfo) serviceObject;

            // A NullPointerException from a service entry is caught, so one bad entry does not
            // stop the scan.
            try {
                if (serviceInfo.getId().equals("com.jalrotra.applocker/.service.AccessibilityService")) {
                    accessibilityEnabled = true;
                    return;
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

        accessibilityEnabled = false;
    }

    /**
     * Usage polling is on while the usage-stats op is allowed. Otherwise usage polling is off and, after first
     * setup, the user is sent to usage-access settings. If the standard action has no handler, a
     * fixed settings component is tried. The notification is posted only when some activity
     * resolves.
     */
    final void checkUsageStatsAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean exists = false;

            try {
                // Proceeds only if the usage stats class can be loaded.
                Class.forName("android.app.usage.UsageStatsManager");
                exists = true;
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }

            if (exists) {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                // Checks the usage-stats op for this app's own uid and package without throwing.
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());

                if (mode != AppOpsManager.MODE_ALLOWED) {
                    usageStatsEnabled = false;

                    if (SettingsStore.getLastVersion(this) != 0) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Falls back to a fixed settings activity when no activity handles the
                        // standard action.
                        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                            intent = new Intent();
                            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        if (!getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
                            Notification.Builder builder = new Notification.Builder(this)
                                    .setContentTitle(getResources().getString(R.string.app_name))
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.drawable.ic_stat_error)
                                    .setCategory(Notification.CATEGORY_SERVICE)
                                    .setColor(getResources().getColor(R.color.primaryColor))
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setContentText(getResources().getString(R.string.BackgroundServiceUsageStatsManagerDisabled))
                                    .setStyle(new Notification.BigTextStyle().bigText(getResources().getString(R.string.BackgroundServiceUsageStatsManagerDisabled)))
                                    .setPriority(Notification.PRIORITY_MAX)
                                    .setContentIntent(pi)
                                    .addAction(R.drawable.ic_action_settings, getResources().getString(R.string.BackgroundServiceGoToSettings), pi);

                            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(USAGE_ACCESS_NOTIFICATION_ID, builder.build());
                        }
                    }
                } else {
                    // Access granted: usage polling is switched on and any earlier notice is
                    // removed.
                    usageStatsEnabled = true;
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(USAGE_ACCESS_NOTIFICATION_ID);
                }
            }
        }
    }

    /**
     * The op listener is registered once, kept for the service's lifetime and unregistered in
     * onDestroy.
     */
    private void watchAppOpsMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager aom = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);

            if (opChangedListener == null) {
                opChangedListener = new UsageStatsOpListener(this);
                aom.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(), opChangedListener);
            }
        }
    }

    /**
     * On API 23 and later, and only when SettingsStore.getLastVersion is not 0, posts a notice
     * leading to this app's overlay permission screen, or cancels it once the permission is
     * granted.
     */
    private void checkOverlayPermission() {
        if (SettingsStore.getLastVersion(this) != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
                    Notification.Builder builder = new Notification.Builder(this)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.ic_stat_error)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .setColor(getResources().getColor(R.color.primaryColor))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentText(getResources().getString(R.string.BackgroundServiceDrawOverlayPermissionDisabled))
                            .setStyle(new Notification.BigTextStyle().bigText(getResources().getString(R.string.BackgroundServiceDrawOverlayPermissionDisabled)))
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(pi)
                            .addAction(R.drawable.ic_action_settings, getResources().getString(R.string.BackgroundServiceGoToSettings), pi);

                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(OVERLAY_PERMISSION_NOTIFICATION_ID, builder.build());
                } else {
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(OVERLAY_PERMISSION_NOTIFICATION_ID);
                }
            }
        }
    }

    /**
     * Reads the stored device-locked flag into deviceLocked, which onPackageUnlocked clears.
     */
    private void loadDeviceLockedSetting() {
        deviceLocked = SettingsStore.getDeviceLocked(this);
    }

    /**
     * Starts a new MonitorThread when there is none or the current one has been interrupted;
     * stopWatcherThread interrupts it and drops the reference.
     */
    public void startWatcherThread() {
        if (watcherThread == null || watcherThread.isInterrupted()) {
            watcherThread = new MonitorThread(this);
            watcherThread.start();
        }
    }

    public void onRotationCode(int rotationCode) {
    }

    public void onExtrasReceived(Bundle extras) {
    }

    /**
     * Marks the package unlocked and clears its stored notifications. If this app unlocks while an
     * unlock is pending, protection is turned off and the widget and notification are refreshed.
     * If it unlocks while the device is locked, the device-locked flag is cleared instead. Both
     * of these branches call settingsActivity.finish().
     */
    public void onPackageUnlocked(String packageName) {
        // Clearing waitingUnlock lets the trusted-device exemption in shouldLockApp apply again.
        waitingUnlock = false;

        // Adding only when absent keeps one entry per package, so a single remove in
        // scheduleRelock or removeTimerIfMatch fully relocks it.
        if (!unlockedPackages.contains(packageName)) {
            unlockedPackages.add(packageName);
        }

        cancelNotification(packageName);

        if (packageName.equals(getPackageName()) && unlockPending) {
            unlockPending = false;
            settingsActivity.finish();
            SettingsStore.setJalrotraEnabled(this, false);
            sendBroadcast(new Intent(this, SmallWidgetProvider.class).setAction("com.jalrotra.applocker.provider.SmallWidgetProvider.UPDATE_SERVICE"));
            updateForegroundNotification();
        } else if (packageName.equals(getPackageName()) && deviceLocked) {
            deviceLocked = false;
            settingsActivity.finish();
            SettingsStore.setDeviceLocked(this, false);
        } else if (packageName.equals("com.android.systemui") && watchedApps.containsKey("com.android.systemui")
                && (((String)watchedApps.get("com.android.systemui")).startsWith("com.android.systemui.recents.") || ((String)watchedApps.get("com.android.systemui")).startsWith("com.android.systemui.recent."))) {
            addPendingRemoval("com.android.systemui");
            recentsActive = true;
        }

        // The intruder notice opens SettingsActivity with openIntruders set and is posted only
        // once per alert.
        if (intruderAlert) {
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("openIntruders", true);

            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_stat_error)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentText(getResources().getString(R.string.BackgroundServiceInruderDetected))
                    .setStyle(new Notification.BigTextStyle().bigText(getResources().getString(R.string.BackgroundServiceInruderDetected)))
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setContentIntent(pi);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setCategory(Notification.CATEGORY_STATUS);
                builder.setColor(getResources().getColor(R.color.primaryColor));
            }

            ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(INTRUDER_ALERT_NOTIFICATION_ID, builder.build());
            intruderAlert = false;
        }
    }

    /**
     * Relocks a package only for the alarm that matches its stored timer. Example: with
     * relockTimers {P: "123000"}, an alarm carrying "123000" removes P from both lists, while a
     * stale alarm or one for a package whose entry was dropped does nothing.
     */
    public void removeTimerIfMatch(String packageName, String time) {
        if (unlockedPackages.contains(packageName) && relockTimers.containsKey(packageName) && ((String)relockTimers.get(packageName)).equals(time)) {
            unlockedPackages.remove(packageName);
            relockTimers.remove(packageName);
        }
    }

    /**
     * Records the window reported by the accessibility service. A new package, or a new non-empty
     * class, replaces the record and time; an empty class for the same package keeps the old class
     * and time.
     */
    public void setWatchedApp(String packageName, String className, long time) {
        accessibilityEnabled = true;

        if (!watchedPackage.equals(packageName)
                || (!className.equals("") && !watchedClass.equals(className))) {
            watchedPackage = packageName;
            watchedClass = className;
            watchedTime = time;
        }
    }

    /**
     * Rebuilds the indicator theme when it has not loaded or a reset is asked for; onCreate
     * creates the first instance, so it is never null here.
     */
    public void initIndicatorTheme(boolean reset) {
        if (!indicatorTheme.isLoaded() || reset) {
            indicatorTheme = new IndicatorTheme(this, SettingsStore.getIndicatorTheme(this));
            indicatorTheme.load();
        }
    }

    public void stopWatcherThread() {
        if (watcherThread != null && !watcherThread.isInterrupted()) {
            watcherThread.interrupt();
            watcherThread = null;
        }
    }

    /**
     * Queued only; the package leaves the maps on the next removePendingRemovals call.
     */
    public void addPendingRemoval(String packageName) {
        pendingRemovals.add(packageName);
    }

    /**
     * Rebuilds the background theme under the same rule as initIndicatorTheme.
     */
    public void initBackgroundTheme(boolean reset) {
        if (!backgroundTheme.isLoaded() || reset) {
            backgroundTheme = new ThemeBackground(this, SettingsStore.getBackgroundTheme(this));
            backgroundTheme.loadBackground();
        }
    }

    /**
     * Shows the ongoing foreground notification unless it is set to hidden, in which case the
     * service leaves the foreground and removes it. The text has a part for enabled and a part for
     * disabled, split at ":::" with the first "//" removed; example: "//On:::Off" gives "On" when
     * enabled and "Off" when disabled. The custom text is used only when UnlockPolicy allows
     * "use_themes" and the part is not empty, otherwise a built-in string is shown.
     */
    public void updateForegroundNotification() {
        if (!SettingsStore.getHideNotification(this)) {
            firstRun = true;

            Intent intent = new Intent(this, LauncherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(this);

            builder.setAutoCancel(false);
            builder.setShowWhen(false);
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setSmallIcon(R.drawable.ic_stat_default);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setCategory(Notification.CATEGORY_SERVICE);
                builder.setColor(getResources().getColor(R.color.primaryColor));
            }

            if (SettingsStore.getJalrotraEnabled(this)) {
                // Minimum priority while protection runs, default priority while it is off.
                builder.setPriority(Notification.PRIORITY_MIN);

                if (UnlockPolicy.isProtected(this, "use_themes")
                        && !SettingsStore.getOngoingNotificationText(this).equals("")
                        && !SettingsStore.getOngoingNotificationText(this).split(":::")[0].replaceFirst("//", "").equals("")) {
                    builder.setContentText(SettingsStore.getOngoingNotificationText(this).split(":::")[0].replaceFirst("//", ""));
                } else {
                    builder.setContentText(getResources().getString(R.string.BackgroundServiceOngoingNotificationServiceEnabled));
                }
            } else {
                builder.setPriority(Notification.PRIORITY_DEFAULT);

                if (UnlockPolicy.isProtected(this, "use_themes")
                        && !SettingsStore.getOngoingNotificationText(this).equals("")
                        && !SettingsStore.getOngoingNotificationText(this).split(":::")[1].replaceFirst("//", "").equals("")) {
                    builder.setContentText(SettingsStore.getOngoingNotificationText(this).split(":::")[1].replaceFirst("//", ""));
                } else {
                    builder.setContentText(getResources().getString(R.string.BackgroundServiceOngoingNotificationServiceDisabled));
                }
            }

            builder.setOngoing(true);
            builder.setContentIntent(pi);
            // startForeground with a fixed id replaces the previous notification, so each call
            // just refreshes it.
            startForeground(RUNNING_NOTIFICATION_ID, builder.build());
        } else {
            firstRun = false;
            stopForeground(true);
        }
    }

    /**
     * Handles a newly added package that has at least one activity: it is either protected at once
     * with every activity, or offered in a notification, depending on the settings.
     */
    public void onPackageAdded(String packageName) {
        ActivityInfo[] activities = null;

        try {
            activities = getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }

        if (activities != null) {
            if (activities.length > 0) {
                if (SettingsStore.getAutoaddNewapps(this)) {
                    ProtectedAppDao.addApp(this, packageName);

                    try {
                        for (ActivityInfo info : getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities) {
                            // Activity names starting with "." are made absolute: ".MainActivity"
                            // in com.example.app becomes com.example.app.MainActivity.
                            ProtectedActivityDao.addActivity(this, packageName, (info.name.startsWith(".") ? packageName + info.name : info.name + ""));
                        }
                    } catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }
                } else if (SettingsStore.getAskNewapps(this)) {
                    String appName = "";

                    try {
                        appName = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
                    } catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }

                    Intent addIntent = new Intent(this, BroadcastReceiver.class).setAction("com.jalrotra.applocker.ADD_PACKAGE").putExtra("packageName", packageName);
                    // The package extra changes with each new app, so it replaces the one an earlier offer left.
                    PendingIntent addIntentPending = PendingIntent.getBroadcast(this, 0, addIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // The cancel and default intents use their own actions, so their
                    // PendingIntents with request code 0 stay apart from the add intent and from
                    // each other.
                    Intent cancelIntent = new Intent(this, BroadcastReceiver.class).setAction("com.jalrotra.applocker.CANCEL_ADD_PACKAGE");
                    PendingIntent cancelIntentPending = PendingIntent.getBroadcast(this, 0, cancelIntent, 0);

                    Intent defaultIntent = new Intent(this, BroadcastReceiver.class).setAction("com.jalrotra.applocker.DEFAULT_ADD_PACKAGE");
                    PendingIntent defaultIntentPending = PendingIntent.getBroadcast(this, 0, defaultIntent, 0);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_stat_default)
                            .setContentIntent(defaultIntentPending)
                            .setContentTitle(getResources().getString(R.string.NewAppNotificationTitle).replace("//appName//", appName))
                            .setContentText(getResources().getString(R.string.NewAppNotificationDesc))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.NewAppNotificationDesc)))
                            .addAction(R.drawable.ic_action_add, getResources().getString(R.string.NewAppNotificationPos), addIntentPending)
                            .addAction(R.drawable.ic_action_close, getResources().getString(R.string.NewAppNotificationNeg), cancelIntentPending);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setCategory(Notification.CATEGORY_RECOMMENDATION);
                        builder.setColor(getResources().getColor(R.color.primaryColor));
                    }

                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NEW_APP_NOTIFICATION_ID, builder.build());
                }
            }
        }
    }

    /**
     * Posts StateResetRunnable to run on the main handler one second from now.
     */
    public void scheduleCheck() {
        handler.postDelayed(new StateResetRunnable(this), 1000);
    }

    /**
     * Each listener is cast to Refreshable and refreshed in list order.
     */
    public void notifyPackageListeners() {
        for (Object packageListener : packageListeners) {
            ((Refreshable) packageListener).refresh();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        lockReceiver = new BroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(lockReceiver, filter);

        indicatorTheme = new IndicatorTheme(this, SettingsStore.getIndicatorTheme(this));
        indicatorTheme.load();
        backgroundTheme = new ThemeBackground(this, SettingsStore.getBackgroundTheme(this));
        backgroundTheme.loadBackground();
        lastRotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        Intent queryIntent = new Intent(this, BroadcastReceiver.class).setAction("com.jalrotra.applocker.CHECK_RUNNING");
        PendingIntent queryPi = PendingIntent.getBroadcast(this, 0, queryIntent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long startTime = SystemClock.elapsedRealtime();
        // CHECK_RUNNING broadcasts use elapsed realtime, so wall-clock changes do not move them.
        // Each check has its own request code, so a later set does not replace an earlier one.
        am.set(AlarmManager.ELAPSED_REALTIME, startTime + 1000, queryPi);
        am.set(AlarmManager.ELAPSED_REALTIME, startTime + 2000, PendingIntent.getBroadcast(this, 1, queryIntent, 0));
        am.set(AlarmManager.ELAPSED_REALTIME, startTime + 3000, PendingIntent.getBroadcast(this, 2, queryIntent, 0));
        am.set(AlarmManager.ELAPSED_REALTIME, startTime + 4000, PendingIntent.getBroadcast(this, 3, queryIntent, 0));

        initBrandColors();
    }

    @Override
    public void onDestroy() {
        stopWatcherThread();

        // Unregistering can throw if the receiver is not registered; the exception is caught so
        // shutdown continues.
        try {
            unregisterReceiver(lockReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        stopForeground(true);

        if (opChangedListener != null) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(opChangedListener);
        }

        startActivity(new Intent(this, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            BackgroundServiceHolder.getInstance(this);

            startWatcherThread();
            updateForegroundNotification();
            noopSetup();

            showDeviceAdminWarning();
            checkUsageStatsAccess();
            checkAccessibilityEnabled();
            checkOverlayPermission();

            loadDeviceLockedSetting();
            initIndicatorTheme(false);
            initBackgroundTheme(false);
            watchAppOpsMode();

            startBleIfSupported();
        }

        return START_STICKY; //The service will be restarted if killed
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopWatcherThread();

        Intent restartServiceIntent = new Intent(getApplicationContext(), getClass()).setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        ((AlarmManager)getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
    }
}
