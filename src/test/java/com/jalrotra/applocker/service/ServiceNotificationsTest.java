/*
 * Checks the notifications BackgroundService manages: its ongoing foreground notification, reports
 * of missing permissions, and the counter that stands in for notifications from locked apps. Each
 * test sets up settings, purchases or system state first, then starts the service through start()
 * and reads the results from the shadowed NotificationManager. NotificationListenerService is
 * built separately. It forwards posted notifications, and the service's onPackageUnlocked decides
 * when the counter goes away.
 */
package com.jalrotra.applocker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.receiver.DeviceAdminReceiver;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ServiceNotificationsTest {
  @Rule public AppHost host = new AppHost();
  NotificationManager notifications;

  @Before public void setupDone() {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Asks for the service to start and returns the instance that AppHost.run gives back.
   */
  BackgroundService start() {
    host.app.startService(new Intent(host.app, BackgroundService.class));
    return AppHost.run();
  }

  String ongoingText(BackgroundService service) {
    // Reads the content text of the last notification the service put in the foreground.
    return shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString();
  }

  @Test public void theOngoingNotificationShowsTheChosenTextForOnAndOff() {
    BackgroundService service = start();
    assertEquals(host.app.getString(R.string.BackgroundServiceOngoingNotificationServiceEnabled), ongoingText(service));
    AppHost.buy("use_themes");
    // Once use_themes is bought, the stored text yields "Guarding" while protection is on and
    // "Resting" once it is off.
    SettingsStore.setOngoingNotificationText(host.app, "//Guarding:::Resting");
    service.updateForegroundNotification();
    assertEquals("Guarding", ongoingText(service));
    SettingsStore.setJalrotraEnabled(host.app, false);
    service.updateForegroundNotification();
    assertEquals("Resting", ongoingText(service));
    // Hiding the notification takes the service out of the foreground instead of updating the
    // text.
    SettingsStore.setHideNotification(host.app, true);
    service.updateForegroundNotification();
    assertTrue(shadowOf(service).isForegroundStopped());
  }

  @Test public void missingPermissionsAreReportedAndClearedOnceGranted() {
    shadowOf((AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_IGNORED);
    // Usage access is ignored and overlays are denied, while the device-admin component is
    // reported active.
    ShadowSettings.setCanDrawOverlays(false);
    ComponentName admin = new ComponentName(host.app, DeviceAdminReceiver.class);
    DevicePolicyManager policies = (DevicePolicyManager) host.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    shadowOf(policies).setActiveAdmin(admin);
    BackgroundService service = start();
    // With those permissions missing, notifications 4, 6 and 2 are all posted, and after start the
    // admin component no longer counts as active.
    assertNotNull(shadowOf(notifications).getNotification(4));
    assertNotNull(shadowOf(notifications).getNotification(6));
    assertNotNull(shadowOf(notifications).getNotification(2));
    assertFalse(policies.isAdminActive(admin));
    assertFalse(service.usageStatsEnabled);

    shadowOf((AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    ShadowSettings.setCanDrawOverlays(true);
    start();
    assertNull(shadowOf(notifications).getNotification(4));
    assertNull(shadowOf(notifications).getNotification(6));
    assertTrue(service.usageStatsEnabled);
  }

  @Test public void aLockedAppsNotificationIsReplacedByItsCounterUntilTheAppIsUnlocked() throws Exception {
    AppHost.installApp("com.example.chat", "Chat", ".Main");
    ProtectedAppDao.addApp(host.app, "com.example.chat");
    SettingsStore.setProtectNotifications(host.app, true);
    AppHost.buy("protect_notifications");
    AppHost.buy("use_themes");
    SettingsStore.setProtectedNotificationText(host.app, "Locked away");
    BackgroundService service = start();
    NotificationListenerService listener = Robolectric.buildService(NotificationListenerService.class).create().get();
    Notification message = new Notification.Builder(host.app).setSmallIcon(android.R.drawable.sym_action_chat).setContentTitle("Hi").setContentText("secret").build();
    listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 1, null, 10001, 0, 0, message, Process.myUserHandle(), 0));
    listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 2, null, 10001, 0, 0, message, Process.myUserHandle(), 0));
    // Two posts from a locked app produce one counter, not two copies, so the manager holds only
    // the counter and the service's own notification.
    assertEquals(2, shadowOf(notifications).size()); // the counter, beside the service's own notification
    Notification counter = null;
    // The counter is found by its title, which is the app label given at install.
    for (Notification posted : shadowOf(notifications).getAllNotifications()) if ("Chat".contentEquals(shadowOf(posted).getContentTitle())) counter = posted;
    // With two posts, the text is "2 " followed by the count string, and the big text shows the
    // custom protected text.
    assertEquals("2 " + host.app.getString(R.string.NotificationListenerServiceProtectedNotificationCount), shadowOf(counter).getContentText().toString());
    assertEquals("Locked away", shadowOf(counter).getBigText().toString());

    // an icon that is no bitmap resource still gets its placeholder
    Notification drawn = new Notification.Builder(host.app).setSmallIcon(Icon.createWithBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))).setContentText("secret").build();
    listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 4, null, 10001, 0, 0, drawn, Process.myUserHandle(), 0));
    for (Notification posted : shadowOf(notifications).getAllNotifications()) if ("Chat".contentEquals(shadowOf(posted).getContentTitle())) counter = posted;
    assertEquals("3 " + host.app.getString(R.string.NotificationListenerServiceProtectedNotificationCount), shadowOf(counter).getContentText().toString());

    service.onPackageUnlocked("com.example.chat");
    // Unlocking removes the counter and leaves only the service's notification; a later post from
    // the now-unlocked app gets no new counter.
    assertEquals(1, shadowOf(notifications).size());
    listener.onNotificationPosted(new StatusBarNotification("com.example.chat", "com.example.chat", 3, null, 10001, 0, 0, message, Process.myUserHandle(), 0));
    assertEquals(1, shadowOf(notifications).size());
  }
}
