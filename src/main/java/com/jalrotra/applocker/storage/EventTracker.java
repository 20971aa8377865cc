/*
 * Formats protection, compatibility, notification, settings and unlock activity into a screen
 * name, category, action and label, and passes all of them to the private sendEvent.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.os.Build;

public class EventTracker {

    private static void sendEvent(Context ctx, String screenName, String eventCategory, String eventAction, String eventLabel) {
    }

    public static void logEvent(Context ctx, String eventName) {
    }

    public static void logProtectionEvent(Context ctx, String screenName, String category, String action) {
        // The screenName argument is sent as the label, while the screen itself is fixed to
        // ProtectionActivity.
        sendEvent(ctx, "ProtectionActivity", "Intruder", category + " " + action, screenName);
    }

    public static void logCompatibility(Context ctx, boolean isOfficiallyCompatible) {
        sendEvent(ctx, "SetupActivity", "Compatibility", (isOfficiallyCompatible) ? "Compatible" : "Incompatible", Build.MANUFACTURER + " " + Build.MODEL);
    }

    public static void logNotificationEvent(Context ctx, String screenName) {
        sendEvent(ctx, "NotificationListenerService", "Notification Protected", "Protected", screenName);
    }

    public static void logSettingsUpdate(Context ctx, int which) {
        // The numeric setting becomes its decimal string; for example, 3 is sent as the label "3".
        sendEvent(ctx, "SettingsActivity", "JalroTra", "updated", which + "");
    }

    public static void logServiceEvent(Context ctx, String app, boolean isPasswordUnlock) {
        sendEvent(ctx, "BackgroundService", "App", (isPasswordUnlock) ? "Password unlock" : "Fingerprint unlock", app);
    }

}
