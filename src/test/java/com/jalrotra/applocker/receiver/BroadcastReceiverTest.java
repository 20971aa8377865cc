/*
 * Checks how the manifest BroadcastReceiver reacts to system broadcasts while a BackgroundService
 * is already running. The events covered are boot and self-update, screen state, newly installed
 * apps, Wi-Fi and Bluetooth changes, and the watchdog alarm. Most tests send a broadcast and then
 * call AppHost.settle before asserting. Package-added events are delivered by calling the receiver
 * directly. Service starts are read from Robolectric's started-service queue, and new-app offers
 * from notification 5.
 */
package com.jalrotra.applocker.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiverTest {
  @Rule public AppHost host = new AppHost();
  /**
   * The running service from AppHost.run, so tests can read its fields and call onPackageUnlocked
   * on it.
   */
  BackgroundService service;

  @Before public void running() {
    SettingsStore.migrateVersion(host.app);
    host.app.startService(new Intent(host.app, BackgroundService.class));
    service = AppHost.run();
  }

  void send(Intent intent) {
    host.app.sendBroadcast(intent);
    AppHost.settle();
  }

  /** The system's broadcast for an installed app: Robolectric's receiver registry drops the manifest filter's data scheme, so it is handed to the manifest receiver as Android would. */
  void added(String packageName, boolean replacing) {
    new BroadcastReceiver().onReceive(host.app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_REPLACING, replacing));
    AppHost.settle();
  }

  boolean serviceStarted() {
    boolean started = false;
    // Drains the whole started-service queue, so each call reports only the starts since the
    // previous call; a call whose result is ignored just clears older starts.
    for (Intent i; (i = shadowOf(host.app).getNextStartedService()) != null; ) started |= i.getComponent().getClassName().equals(BackgroundService.class.getName());
    return started;
  }

  @Test public void bootAndUpdateStartTheService() {
    // Clears the start made in running(), so the next check sees only the boot broadcast's start.
    serviceStarted();
    send(new Intent(Intent.ACTION_BOOT_COMPLETED));
    assertTrue(serviceStarted());
    send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
    assertTrue(serviceStarted());
  }

  @Test public void screenOffPausesAndScreenOnResumes() {
    send(new Intent(Intent.ACTION_SCREEN_OFF));
    // After screen off the service's started flag is set; screen on clears it and requests a fresh
    // BackgroundService start, and user present requests one too.
    assertTrue(service.started);
    send(new Intent(Intent.ACTION_SCREEN_ON));
    assertFalse(service.started);
    assertTrue(serviceStarted());
    send(new Intent(Intent.ACTION_USER_PRESENT));
    assertTrue(serviceStarted());
  }

  @Test public void anewAppIsOfferedThenProtectedFromTheNotification() throws Exception {
    AppHost.installApp("com.example.mail", "Mail", ".Inbox", "com.example.mail.Compose");
    added("com.example.mail", false);
    NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification offer = shadowOf(notifications).getNotification(5);
    // The offer carries two actions: index 0 protects the app and index 1 dismisses the offer.
    assertEquals(2, offer.actions.length);
    assertFalse(ProtectedAppDao.isProtected(host.app, "com.example.mail"));

    offer.actions[0].actionIntent.send(host.app, 0, null);
    AppHost.settle();
    assertTrue(ProtectedAppDao.isProtected(host.app, "com.example.mail"));
    // ".Inbox" was given in relative form and is stored as the full name "com.example.mail.Inbox",
    // next to the already qualified Compose activity.
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.mail", "com.example.mail.Inbox"));
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.mail", "com.example.mail.Compose"));
    assertNull(shadowOf(notifications).getNotification(5));

    // the next new app's offer adds that app, not the one offered before
    AppHost.installApp("com.example.notes", "Notes", ".Main");
    added("com.example.notes", false);
    // The second offer also uses notification 5, so its action must carry the new package and not
    // the one from the earlier PendingIntent.
    shadowOf(notifications).getNotification(5).actions[0].actionIntent.send(host.app, 0, null);
    AppHost.settle();
    assertTrue(ProtectedAppDao.isProtected(host.app, "com.example.notes"));
  }

  @Test public void offerCancelledOrOpened() throws Exception {
    AppHost.installApp("com.example.chat", "Chat", ".Main");
    added("com.example.chat", false);
    NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The second action removes the offer without protecting anything; a repeated install then
    // posts a fresh offer.
    shadowOf(notifications).getNotification(5).actions[1].actionIntent.send(host.app, 0, null);
    AppHost.settle();
    assertNull(shadowOf(notifications).getNotification(5));
    assertFalse(ProtectedAppDao.isProtected(host.app, "com.example.chat"));

    added("com.example.chat", false);
    // Tapping the body dismisses the offer and opens SettingsActivity.
    shadowOf(notifications).getNotification(5).contentIntent.send(host.app, 0, null);
    AppHost.settle();
    assertNull(shadowOf(notifications).getNotification(5));
    assertEquals(SettingsActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void newAppsAreProtectedAtOnceWhenSetSo() {
    SettingsStore.setAutoaddNewapps(host.app, true);
    AppHost.installApp("com.example.bank", "Bank", "com.example.bank.Login");
    // An install that replaces an existing version is ignored even with auto-add on; only a fresh
    // install (replacing false) protects the app and its activities.
    added("com.example.bank", true);
    assertFalse(ProtectedAppDao.isProtected(host.app, "com.example.bank"));
    added("com.example.bank", false);
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.bank", "com.example.bank.Login"));
  }

  @Test public void networkAndBluetoothChangesEndTheTrustedPlaceUntilTheNextUnlock() {
    SettingsStore.setProtectLocations(host.app, true);
    ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    WifiInfo home = ShadowWifiInfo.newInstance();
    shadowOf(home).setSSID("home");
    shadowOf((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
    send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    assertTrue(service.waitingUnlock);
    // The SSID is stored with quotes, exactly as WifiInfo returns it.
    assertEquals("\"home\"", service.lastSsid);
    // Any unlock clears the wait, and a repeat broadcast on the same network leaves it cleared.
    service.onPackageUnlocked("com.example.any");
    send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    assertFalse(service.waitingUnlock);

    BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
    send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, watch));
    // Devices are tracked by address; a connect both records the device and sets the wait again,
    // and a disconnect removes it.
    assertTrue(service.bluetoothDevices.contains("00:11:22:33:44:55"));
    assertTrue(service.waitingUnlock);
    send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, watch));
    assertFalse(service.bluetoothDevices.contains("00:11:22:33:44:55"));
  }

  @Test public void watchdogRestartsAStalledMonitorAndArmsItself() {
    service.stopWatcherThread();
    // Stops the monitor and moves the clock 2 seconds ahead, so the watchdog finds it stalled and
    // restarts the service.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    serviceStarted();
    send(new Intent(host.app, BroadcastReceiver.class).setAction("com.jalrotra.applocker.CHECK_RUNNING"));
    assertTrue(serviceStarted());
    AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
    // FLAG_NO_CREATE returns only a PendingIntent that already exists, so this finds the one the
    // watchdog registered.
    PendingIntent watchdog = PendingIntent.getBroadcast(host.app, 0, new Intent(host.app, BroadcastReceiver.class).setAction("com.jalrotra.applocker.CHECK_RUNNING"), PendingIntent.FLAG_NO_CREATE);
    long armed = 0; // the service's other start-up checks are still pending beside it
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) if (watchdog.equals(alarm.operation)) armed = alarm.triggerAtTime;
    // If no alarm matches, armed stays 0 and this fails; a match must fire 4000 ms after the
    // current elapsed time.
    assertEquals(SystemClock.elapsedRealtime() + 4000, armed);
  }
}
