/*
 * Exercises AppActivity, the per-package settings screen, against a package that AppHost installs
 * with two activities. Each test opens the screen with packageName and position extras, taps row
 * holders by id, and lets AppHost.settle run the resulting work. It then checks both the on-screen
 * text and what ProtectedAppDao and ProtectedActivityDao hold. Purchases go through AppHost.buy. A
 * back press after a change, a tap on a row whose feature is not bought, and leaving the screen
 * each end it with a different result code.
 */
package com.jalrotra.applocker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
  @Rule public AppHost host = new AppHost();
  ActivityController<AppActivity> controller;
  AppActivity screen;

  @Before public void installed() {
    // The launcher activity is given relative to the package and Transfer fully qualified, yet the
    // assertions look both up as com.example.bank.Login and com.example.bank.Transfer.
    AppHost.installApp("com.example.bank", "Bank", ".Login", "com.example.bank.Transfer");
    SettingsStore.migrateVersion(host.app);
  }

  /**
   * Builds a fresh, fully set up AppActivity each time. controller and screen are overwritten, so
   * a second open in one test works on a new instance that reads only stored state.
   */
  AppActivity open(String packageName) {
    controller = Robolectric.buildActivity(AppActivity.class, new Intent(host.app, AppActivity.class).putExtra("packageName", packageName).putExtra("position", 0)).setup();
    screen = controller.get();
    AppHost.settle();
    return screen;
  }

  void tap(int row) {
    screen.findViewById(row).performClick();
    AppHost.settle();
  }

  @Test public void protectingTheAppProtectsEveryActivityAndBackReportsTheChange() {
    open("com.example.bank");
    assertEquals("Bank is not protected", screen.appProtectedText.getText().toString());
    // On an unprotected app, one tap protects the app and every activity installApp registered,
    // and the header text changes to say so.
    tap(R.id.SettingsAppActivityRLAppProtectedHolder);
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.bank", "com.example.bank.Login"));
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.bank", "com.example.bank.Transfer"));
    assertEquals("Bank is protected", screen.appProtectedText.getText().toString());
    // A back press after a change finishes the screen with result code 1.
    screen.onBackPressed();
    assertEquals(1, shadowOf(screen).getResultCode());

    // The reopened screen starts from the stored protection, so the same tap now removes it from
    // the app and from its activities.
    open("com.example.bank");
    tap(R.id.SettingsAppActivityRLAppProtectedHolder);
    assertFalse(ProtectedAppDao.isProtected(host.app, "com.example.bank"));
    assertFalse(ProtectedActivityDao.isActivityProtected(host.app, "com.example.bank", "com.example.bank.Login"));
  }

  @Test public void customSettingsAreTheAppsOwn() {
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    open("com.example.bank");
    // Before custom settings are turned on for the app, its own rows are disabled; the custom
    // settings tap stores the flag and enables them.
    assertFalse(screen.altPasswordSwitch.isEnabled());
    tap(R.id.SettingsAppActivityRLCustomSettingsHolder);
    assertTrue(ProtectedAppDao.isPerAppSettingsEnabled(host.app, "com.example.bank"));
    assertTrue(screen.altPasswordSwitch.isEnabled());

    // The expected per-app value is derived from the global one: the tap stores its opposite, so a
    // global false gives a per-app true.
    boolean globalPassword = SettingsStore.getAlternativepasswordEnabled(host.app);
    tap(R.id.SettingsAppActivityRLAlternativePasswordHolder);
    assertEquals(!globalPassword, ProtectedAppDao.isAlternativePasswordEnabled(host.app, "com.example.bank"));
    tap(R.id.SettingsAppActivityRLEasyUnlockHolder);
    assertTrue(ProtectedAppDao.isEasyUnlock(host.app, "com.example.bank"));
    // Easy unlock is turned on for the app only; the global setting stays false.
    assertFalse(SettingsStore.getEasyUnlock(host.app));

    tap(R.id.SettingsAppActivityRLTimeoutHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuTimeoutITillScreenLocks));
    // The till-screen-locks item stores -1000000 as the app's timeout, and the description names
    // the app.
    assertEquals(-1000000, ProtectedAppDao.getTimeout(host.app, "com.example.bank"));
    assertEquals("Bank stays unlocked until the screen locks", screen.timeoutDesc.getText().toString());
  }

  @Test public void rowsNotBoughtStayLockedAndOpenThePurchasePage() {
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    // initAppSettings is called with true, exactly as in the bought test below, so the only
    // difference between the two tests is the purchase.
    ProtectedAppDao.initAppSettings(host.app, "com.example.bank", true);
    open("com.example.bank");
    assertFalse(screen.fakeCrashSwitch.isEnabled());
    // Tapping a row whose feature is not bought opens no popup; the screen finishes instead, with
    // result code 2.
    tap(R.id.SettingsAppActivityRLIntruderDetectionHolder);
    assertNull(shadowOf(host.app).getLatestPopupWindow());
    assertTrue(screen.isFinishing());
    assertEquals(2, shadowOf(screen).getResultCode());
  }

  @Test public void boughtIntruderDetectionSetsTheLevelAndItsNotification() {
    AppHost.buy("intruder_detection");
    AppHost.buy("use_themes");
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    ProtectedAppDao.initAppSettings(host.app, "com.example.bank", true);
    open("com.example.bank");
    // Before a detection level is chosen, tapping the notification row leaves its switch off.
    tap(R.id.SettingsAppActivityRLIntruderNotificationHolder);
    assertFalse(screen.intruderNotificationSwitch.isChecked());

    tap(R.id.SettingsAppActivityRLIntruderDetectionHolder);
    // The High item stores level 2, and after that the notification row can be turned on.
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuIntruderDetectionIHigh));
    assertEquals(2, ProtectedAppDao.getIntruderDetection(host.app, "com.example.bank"));
    tap(R.id.SettingsAppActivityRLIntruderNotificationHolder);
    assertTrue(ProtectedAppDao.isIntruderNotification(host.app, "com.example.bank"));

    // With both purchases made, the fake crash row is enabled and its tap stores the flag for the
    // app.
    tap(R.id.SettingsAppActivityRLFakeCrashHolder);
    assertTrue(ProtectedAppDao.isFakeCrash(host.app, "com.example.bank"));
  }

  @Test public void leavingTheScreenOtherwiseEndsItWithResult3() {
    open("com.example.bank");
    // Pausing and stopping without a back press or a purchase redirect finishes the screen with
    // result code 3.
    controller.pause().stop();
    assertTrue(screen.isFinishing());
    assertEquals(3, shadowOf(screen).getResultCode());
  }

  @Test public void aPackageThatIsGoneClosesTheScreen() {
    // For a package that is not installed, the screen finishes during setup while its decor view
    // is still visible.
    Activity gone = open("com.example.gone");
    assertTrue(gone.isFinishing());
    assertEquals(View.VISIBLE, gone.getWindow().getDecorView().getVisibility());
  }
}
