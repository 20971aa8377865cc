/*
 * Accessibility service that turns window events into reports of the foreground package and
 * activity class, which it forwards to the background service through BackgroundServiceHolder.
 * onServiceConnected sets which event types are delivered and stores the instance in a static
 * field, which onUnbind clears again. Other classes reach the service through getInstance, for
 * example to open recents. Each event that passes the filter becomes a package name, a class name,
 * and a timestamp taken when it arrived. The class name is kept only when the package manager
 * knows it as an activity.
 */
package com.jalrotra.applocker.service;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.jalrotra.applocker.storage.BackgroundServiceHolder;

import java.util.regex.Pattern;

public class AccessibilityService extends android.accessibilityservice.AccessibilityService {

    /**
     * Set in onServiceConnected and reset to null in onUnbind, so callers of getInstance must
     * expect null while the service is not connected.
     */
    private static AccessibilityService instance;

    public static AccessibilityService getInstance() {
        return instance;
    }

    /**
     * Tries up to five times to hand the report to the background service and stops at the first
     * success. A NullPointerException, for example while the holder has no service yet, is printed
     * and retried at once with no delay, so all five tries may fail within the same event.
     */
    private void logActivity(String pkg, String cmp, long timestamp) {
        for (int i = 0 ; i < 5 ; i++) {
            try {
                BackgroundServiceHolder.getInstance(this).getService().setWatchedApp(pkg, cmp, timestamp);
                break;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public void openRecents() {
        performGlobalAction(GLOBAL_ACTION_RECENTS);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Only handle window changes; TYPE_WINDOWS_CHANGED is used from API 21 on
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                && !(Build.VERSION.SDK_INT >= 21
                        && event.getEventType() == AccessibilityEvent.TYPE_WINDOWS_CHANGED)) {
            return;
        }

        String pkg, cmp;
        long timestamp = System.currentTimeMillis();

        if (event.getPackageName() != null)
            pkg = event.getPackageName().toString();
        else
            pkg = "";

        if (event.getClassName() != null)
            cmp = event.getClassName().toString();
        else
            cmp = "";

        // Events with no package are dropped; a missing class name is still reported, as an empty
        // string.
        if (pkg.equals("")) {
            return;
        }

        ComponentName testCMP = new ComponentName(pkg, cmp);

        ActivityInfo actInfo = null;

        try {
            // getActivityInfo succeeds only when pkg and cmp name a declared activity. Other class
            // names, such as view classes from content-change events, throw NameNotFoundException
            // and leave actInfo null.
            actInfo = getPackageManager().getActivityInfo(testCMP, 0);
        }
        catch (PackageManager.NameNotFoundException e){}

        // Known activities are reported with their class. Otherwise, for example,
        // android.app.AlertDialog matches the pattern and is reported as android.app.Dialog, and
        // any other class is reported as an empty string.
        if(actInfo != null) {
            logActivity(pkg, cmp, timestamp);
        }
        else
        {
            // Report all framework dialogs under one class name
            if (Pattern.matches("^android.app.[^.]*Dialog$", cmp))
                logActivity(pkg, "android.app.Dialog", timestamp);
            else
                logActivity(pkg, "", timestamp);
        }
    }

    @Override
    public void onInterrupt() {

    }

    /* Keep a reference to the currently connected instance; it is cleared again in onUnbind */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        AccessibilityServiceInfo info = new AccessibilityServiceInfo();

        // Set the type of events that this service wants to listen to.  Others
        // won't be passed to this service.
        if (Build.VERSION.SDK_INT >= 21)
            info.eventTypes = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                    | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                    | AccessibilityEvent.TYPE_WINDOWS_CHANGED;
        else
            info.eventTypes = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                    | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;

        // Set the type of feedback your service will provide.
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        // Only the latest event of each type within a 25 ms window is delivered, which limits how
        // often this service is called.
        info.notificationTimeout = 25;

        // FLAG_INCLUDE_NOT_IMPORTANT_VIEWS exists only from Jelly Bean on; it asks the system to
        // also report views it would normally filter out.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            info.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;

        this.setServiceInfo(info);

        // The instance is published only after the service info has been applied.
        instance = this;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared before the superclass unbinds so getInstance stops returning a service that is
        // going away.
        instance = null;
        return super.onUnbind(intent);
    }
}
