/*
 * Runs BackgroundService end to end with its real watcher thread. Usage events given to the
 * UsageStatsManager shadow make the watcher lock a protected package. The lock shows a
 * ProtectionOverlay window and starts ProtectionActivity, and the tests drive the fingerprint,
 * PIN, back, relock and theme paths on that overlay. Tests poll with await, which sleeps, advances
 * the main looper and runs AppHost work until a condition holds. Every test starts from the same
 * state: setup done, introduction off, com.example.bank protected with one activity, usage access
 * granted, two enrolled fingers and the service running.
 */
package com.jalrotra.applocker.lockscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import java.time.Duration;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.AppLockEntry;
import com.jalrotra.applocker.storage.IntruderDao;
import com.jalrotra.applocker.storage.IndicatorTheme;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.io.ByteArrayInputStream;
import com.jalrotra.applocker.activity.ProtectionActivity;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockEngineTest.Wallpaper.class)
public class LockEngineTest {
  /** The device's wallpaper; Robolectric's own wallpaper shadow reaches for a class its SDK 35 jar lacks. */
  @Implements(WallpaperManager.class)
  public static class Wallpaper {
    /**
     * Always returns a dark grey colour drawable as the wallpaper.
     */
    @Implementation protected Drawable getDrawable() {
      return new ColorDrawable(Color.DKGRAY);
    }
  }

  @Rule public AppHost host = new AppHost();
  BackgroundService service;
  ShadowFingerprintManager sensor;

  @Before public void protectedBank() {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    SettingsStore.setShowIntroduction(host.app, false);
    AppHost.installApp("com.example.bank", "Bank", "com.example.bank.Login");
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    ProtectedActivityDao.addActivity(host.app, "com.example.bank", "com.example.bank.Login");
    // Grants this app the usage-stats app op, so the service may read the usage events the tests
    // add.
    shadowOf((AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    sensor = Shadow.extract(host.app.getSystemService(Context.FINGERPRINT_SERVICE));
    sensor.setIsHardwareDetected(true);
    sensor.setDefaultFingerprints(2);
    host.app.startService(new Intent(host.app, BackgroundService.class));
    // AppHost.run returns the service started above; tests read its state directly, chiefly
    // lockedPackages, unlockedPackages and packageListeners.
    service = AppHost.run();
  }

  void await(BooleanSupplier condition) throws InterruptedException {
    // Up to 300 rounds of 10 ms real sleep plus 20 ms of looper time, about three seconds of real
    // time. The final assertion fails the test if the condition never held.
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
      AppHost.run();
    }
    assertTrue(condition.getAsBoolean());
  }

  void open(String packageName, int event) throws InterruptedException {
    // The event carries the current time as its timestamp.
    shadowOf((UsageStatsManager) host.app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(packageName, System.currentTimeMillis(), event);
  }

  List<View> windows() {
    // The window manager shadow lists every view added as a window, so membership shows whether an
    // overlay is on screen.
    ShadowWindowManagerImpl shadow = Shadow.extract(host.app.getSystemService(Context.WINDOW_SERVICE));
    return shadow.getViews();
  }

  ActivityController<ProtectionActivity> helper;

  ProtectionOverlay lockScreen() throws Exception {
    // A helper left finishing by the previous lock is taken through pause, stop and destroy before
    // the next one is built.
    if (helper != null && helper.get().isFinishing()) helper.pause().stop().destroy(); // Android ends a finished activity
    await(() -> service.packageListeners.size() > 0);
    // The first listener registered with the service is the overlay for the package just locked.
    ProtectionOverlay overlay = (ProtectionOverlay) service.packageListeners.get(0);
    // Android starts the helper activity the overlay asks for.
    await(() -> { Intent next = shadowOf(host.app).peekNextStartedActivity(); return next != null && next.getComponent().getClassName().equals(ProtectionActivity.class.getName()); });
    // Taking the start intent consumes it, so the next call waits for a new one. 600 ms of looper
    // time then runs before the overlay is returned.
    helper = Robolectric.buildActivity(ProtectionActivity.class, shadowOf(host.app).getNextStartedActivity()).setup();
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    return overlay;
  }

  @Test public void aProtectedAppInFrontIsLockedAndAMatchingFingerUnlocksIt() throws Exception {
    open("com.example.bank", UsageEvents.Event.MOVE_TO_FOREGROUND);
    await(() -> service.lockedPackages.contains("com.example.bank"));
    ProtectionOverlay overlay = lockScreen();
    assertTrue(windows().contains(overlay.rootView));
    // The wait makes sure a scan is running before the sensor reports its result.
    await(() -> overlay.fingerprintReader.isScanning());
    sensor.authenticationSucceeds();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // A matching finger moves the package from lockedPackages to unlockedPackages and removes the
    // overlay window.
    assertTrue(service.unlockedPackages.contains("com.example.bank"));
    assertFalse(service.lockedPackages.contains("com.example.bank"));
    assertFalse(windows().contains(overlay.rootView));
  }

  /**
   * Feeds a foreground event, waits for the watcher to lock the package, then returns that
   * package's overlay.
   */
  ProtectionOverlay locked(String packageName) throws Exception {
    open(packageName, UsageEvents.Event.MOVE_TO_FOREGROUND);
    await(() -> service.lockedPackages.contains(packageName));
    return lockScreen();
  }

  void typePin(PasswordOverlay password, String pin) {
    int[] keys = {R.id.PasswordProtectionOverlayPortBPin0, R.id.PasswordProtectionOverlayPortBPin1, R.id.PasswordProtectionOverlayPortBPin2,
        R.id.PasswordProtectionOverlayPortBPin3, R.id.PasswordProtectionOverlayPortBPin4, R.id.PasswordProtectionOverlayPortBPin5,
        R.id.PasswordProtectionOverlayPortBPin6, R.id.PasswordProtectionOverlayPortBPin7, R.id.PasswordProtectionOverlayPortBPin8, R.id.PasswordProtectionOverlayPortBPin9};
    // digit - '0' maps each character to its key, so 1234 clicks keys 1, 2, 3 and 4 before OK.
    for (char digit : pin.toCharArray()) password.rootView.findViewById(keys[digit - '0']).performClick();
    password.rootView.findViewById(R.id.PasswordProtectionOverlayPortBPinOk).performClick();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
  }

  void detectIntruders() {
    // Buys intruder detection and sets level 2, the value the High item stores, with notifications
    // on.
    AppHost.buy("intruder_detection");
    SettingsStore.setIntruderDetection(host.app, 2);
    SettingsStore.setIntruderNotification(host.app, true);
  }

  @Test public void aWrongFingerIsAnIntruderAndTheAlertFollowsTheNextUnlock() throws Exception {
    detectIntruders();
    ProtectionOverlay overlay = locked("com.example.bank");
    await(() -> overlay.fingerprintReader.isScanning());
    // A failed match keeps the app locked, records one intruder with fingerprint details, and sets
    // intruderAlert.
    sensor.authenticationFails();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(service.lockedPackages.contains("com.example.bank"));
    List<?> intruders = IntruderDao.getIntruders(host.app);
    assertEquals(1, intruders.size());
    assertEquals("fingerprint", ((AppLockEntry) intruders.get(0)).getDetails());
    assertTrue(service.intruderAlert);

    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the scan starts again after the mismatch animation
    sensor.authenticationSucceeds();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notification 7 is the alert. Its intent carries openIntruders, and sending it clears
    // intruderAlert once the next unlock succeeds.
    Notification alert = shadowOf(notifications).getNotification(7);
    assertTrue(shadowOf(alert.contentIntent).getSavedIntent().getBooleanExtra("openIntruders", false));
    assertFalse(service.intruderAlert);
  }

  @Test public void theBackupPinUnlocksAndAWrongOneIsRecorded() throws Exception {
    detectIntruders();
    ProtectionOverlay overlay = locked("com.example.bank");
    // Tapping the app icon opens PasswordOverlay as a second window over the lock.
    overlay.appIconView.performClick();
    PasswordOverlay password = overlay.passwordOverlay;
    assertTrue(windows().contains(password.rootView));
    // 9999 is refused: the field is cleared, the lock stays and an intruder with password details
    // is recorded. 1234 then unlocks.
    typePin(password, "9999");
    assertTrue(service.lockedPackages.contains("com.example.bank"));
    assertEquals("", password.portPassword.getText().toString());
    assertEquals("password", ((AppLockEntry) IntruderDao.getIntruders(host.app).get(0)).getDetails());

    typePin(password, "1234");
    assertTrue(service.unlockedPackages.contains("com.example.bank"));
    assertFalse(windows().contains(password.rootView));
    assertFalse(windows().contains(overlay.rootView));
    // A successful PIN removes both windows and clears passwordOverlay.
    assertNull(overlay.passwordOverlay);
  }

  @Test public void backOnTheLockScreenLeavesTheApp() throws Exception {
    ProtectionOverlay overlay = locked("com.example.bank");
    // Back is sent through the animation holder view. It starts the home screen, and the package
    // ends up neither locked nor unlocked.
    overlay.animationHolder.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    Intent home = shadowOf(host.app).getNextStartedActivity();
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    await(() -> !windows().contains(overlay.rootView));
    assertFalse(service.lockedPackages.contains("com.example.bank"));
    assertFalse(service.unlockedPackages.contains("com.example.bank"));
  }

  @Test public void aFakeCrashHidesTheLockBehindACrashMessage() throws Exception {
    AppHost.buy("use_themes");
    SettingsStore.setFakeCrash(host.app, true);
    ProtectionOverlay overlay = locked("com.example.bank");
    // With fake crash on, a dialog card naming the app covers the lock. A long press on its
    // message opens the password overlay, and its close button goes home and drops the lock.
    assertEquals(View.VISIBLE, overlay.dialogCard.getVisibility());
    assertTrue(overlay.dialogMessage.getText().toString().contains("Bank"));
    overlay.dialogMessage.performLongClick();
    assertNotNull(overlay.passwordOverlay);
    overlay.dialogClose.performClick();
    assertTrue(shadowOf(host.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    await(() -> !service.lockedPackages.contains("com.example.bank"));
  }

  @Test public void theFirstLockShowsTheIntroductionUntilItIsTappedThrough() throws Exception {
    SettingsStore.setShowIntroduction(host.app, true);
    ProtectionOverlay overlay = locked("com.example.bank");
    OverlayWindow intro = overlay.introWindow;
    assertTrue(windows().contains(intro.rootView));
    assertFalse(overlay.fingerprintReader.isScanning());
    // Four taps on the helper view step through the introduction. Afterwards the setting is off,
    // its window is gone and scanning starts, where before it had not.
    for (int i = 0; i < 4; i++) intro.clickHelperView.performClick();
    assertFalse(SettingsStore.getShowIntroduction(host.app));
    assertFalse(windows().contains(intro.rootView));
    await(() -> overlay.fingerprintReader.isScanning());
  }

  /**
   * Locks the package, then unlocks it with a matching finger, ending with the package in
   * unlockedPackages.
   */
  void unlock(String packageName) throws Exception {
    ProtectionOverlay overlay = locked(packageName);
    await(() -> overlay.fingerprintReader.isScanning());
    sensor.authenticationSucceeds();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(service.unlockedPackages.contains(packageName));
  }

  /** The user goes home: the app moves to the background and the launcher comes to the front. */
  void leave(String packageName) throws Exception {
    // Stopping the watcher before adding both events and restarting it afterwards makes one poll
    // see both. The background event is stamped 5 ms before the launcher's foreground event.
    service.stopWatcherThread(); // both events arrive within one poll, as on a device
    // The clock moves a second past the unlock, so the new events come after it.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    UsageStatsManager usage = (UsageStatsManager) host.app.getSystemService(Context.USAGE_STATS_SERVICE);
    shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 5, UsageEvents.Event.MOVE_TO_BACKGROUND);
    shadowOf(usage).addEvent("com.android.launcher", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    service.startWatcherThread();
  }

  void screenOff() {
    host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    // Two seconds of looper time let the screen-off broadcast's work run.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
  }

  @Test public void aLeftAppLocksAgainAtOnce() throws Exception {
    unlock("com.example.bank");
    leave("com.example.bank");
    // With no timeout set, the unlock is dropped as soon as the watcher sees the events, and a
    // second later a new foreground event locks the package again.
    await(() -> !service.unlockedPackages.contains("com.example.bank"));
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    assertNotNull(locked("com.example.bank"));
  }

  @Test public void aLeftAppLocksAgainWhenItsRelockAlarmGoesOff() throws Exception {
    // A timeout of 30 keeps the package unlocked after it is left and schedules an alarm with the
    // LOCK_PACKAGE action; firing that alarm drops the unlock.
    SettingsStore.setTimeout(host.app, 30);
    unlock("com.example.bank");
    leave("com.example.bank");
    AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
    java.util.function.Supplier<PendingIntent> relock = () -> {
      for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
        // The relock alarm is found by its action among all scheduled alarms; this gives null
        // until the service has scheduled it.
        if ("com.jalrotra.applocker.LOCK_PACKAGE".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm.operation;
      }
      return null;
    };
    await(() -> relock.get() != null);
    assertTrue(service.unlockedPackages.contains("com.example.bank"));
    relock.get().send();
    ShadowLooper.idleMainLooper();
    assertFalse(service.unlockedPackages.contains("com.example.bank"));
  }

  @Test public void tillTheScreenLocksMeansTheScreenOffResetsTheUnlock() throws Exception {
    // -1000000 is the value the till-screen-locks item stores. Leaving keeps the unlock, and the
    // screen-off broadcast clears it.
    SettingsStore.setTimeout(host.app, -1000000);
    unlock("com.example.bank");
    leave("com.example.bank");
    // 300 ms of real time gives the watcher thread a poll before the looper runs.
    Thread.sleep(300);
    ShadowLooper.idleMainLooper();
    assertTrue(service.unlockedPackages.contains("com.example.bank"));
    screenOff();
    assertFalse(service.unlockedPackages.contains("com.example.bank"));
  }

  @Test public void oneFingerUnlockOpensTheOtherEasyUnlockAppsUntilTheScreenGoesOff() throws Exception {
    SettingsStore.setEasyUnlock(host.app, true);
    AppHost.installApp("com.example.mail", "Mail", "com.example.mail.Inbox");
    ProtectedAppDao.addApp(host.app, "com.example.mail");
    unlock("com.example.bank");
    // With easy unlock on, a fingerprint unlock adds 0 to authorizationList. The mail app then
    // opens without being locked, and screen off empties the list.
    assertTrue(service.authorizationList.contains(0));
    open("com.example.mail", UsageEvents.Event.MOVE_TO_FOREGROUND);
    Thread.sleep(300);
    ShadowLooper.idleMainLooper();
    assertFalse(service.lockedPackages.contains("com.example.mail"));
    screenOff();
    assertTrue(service.authorizationList.isEmpty());
  }

  @Test public void aTrustedWifiSkipsTheLockUntilTheNetworkChanges() throws Exception {
    AppHost.buy("location_base_security");
    // The trusted network is keyed by type and quoted SSID, as the dialog saves it, while the
    // connection reports the SSID without quotes.
    SettingsStore.setSafeLocation(host.app, "wifi", "\"home\"", true);
    ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    shadowOf(connectivity).setActiveNetworkInfo(wifi);
    WifiInfo home = ShadowWifiInfo.newInstance();
    shadowOf(home).setSSID("home");
    shadowOf((WifiManager) host.app.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);
    open("com.example.bank", UsageEvents.Event.MOVE_TO_FOREGROUND);
    Thread.sleep(300);
    ShadowLooper.idleMainLooper();
    assertFalse(service.lockedPackages.contains("com.example.bank"));

    leave("com.example.bank");
    // With waitingUnlock set, the next foreground event locks the bank again even though the
    // trusted network is still connected.
    service.waitingUnlock = true; // what a network change does
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    assertNotNull(locked("com.example.bank"));
  }

  @Test public void theRecentAppsScreenIsLockedThroughTheAccessibilityService() throws Exception {
    SettingsStore.setRecentApps(host.app, true);
    // The service is told that the recents activity is in front; with recent-apps protection on,
    // the system UI package is then locked.
    service.setWatchedApp("com.android.systemui", "com.android.systemui.recents.RecentsActivity", System.currentTimeMillis());
    open("com.android.systemui", UsageEvents.Event.MOVE_TO_FOREGROUND);
    await(() -> service.lockedPackages.contains("com.android.systemui"));
  }

  @Test public void theSamsungReaderUnlocksWithAnEnrolledFingerAndRefusesAnother() throws Exception {
    SpassFingerprint.standInReader(true, true);
    SpassFingerprint.standInRegister(1, "Thumb");
    detectIntruders();
    ProtectionOverlay overlay = locked("com.example.bank");
    await(() -> overlay.fingerprintReader.isScanning());
    // Finger index 3 is not registered, so the scan counts as an intruder and the lock stays.
    // Index 1 is registered and unlocks once scanning resumes.
    SpassFingerprint.standInScan(3);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(service.lockedPackages.contains("com.example.bank"));
    assertEquals(1, IntruderDao.getIntruders(host.app).size());

    await(() -> overlay.fingerprintReader.isScanning());
    SpassFingerprint.standInScan(1);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(service.unlockedPackages.contains("com.example.bank"));
  }

  @Test public void theLockScreenWearsTheChosenThemeAndBackground() throws Exception {
    AppHost.buy("use_themes");
    SettingsStore.setIndicatorTheme(host.app, IndicatorTheme.importTheme(host.app, new ByteArrayInputStream(AppHost.themeZip("Blue Rings"))));
    SettingsStore.setBackgroundTheme(host.app, "#FF0000");
    // The service reloads the indicator theme set just before, and the overlay must share the very
    // animation and drawable objects the service holds.
    service.initIndicatorTheme(true);
    ProtectionOverlay overlay = locked("com.example.bank");
    assertSame(service.indicatorTheme.getAnimation("highlight"), overlay.highlightAnimation);
    assertSame(service.indicatorTheme.getDrawable("default"), overlay.defaultDrawable);
    assertEquals(Color.RED, ((ColorDrawable) overlay.backgroundView.getBackground()).getColor());

    // #! is not a parseable colour. The second package, which has an entry in brandColors, then
    // takes its background from that entry.
    SettingsStore.setBackgroundTheme(host.app, "#!");
    AppHost.installApp("com.whatsapp", "WhatsApp", ".Main");
    ProtectedAppDao.addApp(host.app, "com.whatsapp");
    leave("com.example.bank");
    ProtectionOverlay brand = locked("com.whatsapp");
    assertEquals((int) service.brandColors.get("com.whatsapp"), ((ColorDrawable) brand.backgroundView.getBackground()).getColor());
  }

  @Test public void theFingerprintIndicatorSitsBottomCentreAndRightMiddleWhenTurned() throws Exception {
    ProtectionOverlay overlay = locked("com.example.bank");
    View holder = overlay.fingerprintHolder, indicator = overlay.fingerprintView;
    Runnable layout = () -> {
      overlay.rootView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      overlay.rootView.layout(0, 0, 720, 1280);
    };
    layout.run();
    // The overlay is laid out at 720x1280. In portrait, the indicator's centre sits at x 360
    // within one pixel and the holder touches the bottom. After ROTATION_90, the centre sits at y
    // 640 and the holder touches the right edge at 720.
    assertEquals(360, holder.getLeft() + indicator.getLeft() + indicator.getWidth() / 2.0, 1);
    assertEquals(1280, holder.getBottom());
    overlay.onValueChanged(android.view.Surface.ROTATION_90);
    layout.run();
    assertEquals(640, holder.getTop() + indicator.getTop() + indicator.getHeight() / 2.0, 1);
    assertEquals(720, holder.getRight());
  }

  @Test public void theHelperActivityIsStartedAgainWhileTheLockShows() throws Exception {
    locked("com.example.bank");
    // Destroying the helper while the lock is still shown must lead to a new start of
    // ProtectionActivity.
    helper.pause().stop().destroy();
    await(() -> { Intent next = shadowOf(host.app).peekNextStartedActivity(); return next != null && next.getComponent().getClassName().equals(ProtectionActivity.class.getName()); });
  }
}
