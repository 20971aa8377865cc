/*
 * Tests the general settings page at pager index 1 and how it reaches beyond the screen. Tapping a
 * row stores its setting in SettingsStore, and the tests also check the BackgroundService's
 * foreground notification, the widget update broadcast, the device policy admin, and system
 * settings intents. The service returned by AppHost.run() is kept so its shadow can be inspected.
 * tap clicks a row by id and settles before any check. AppHost.choose and AppHost.press answer the
 * menu or dialog a row opens.
 */
package com.jalrotra.applocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.receiver.DeviceAdminReceiver;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
  @Rule public AppHost host = new AppHost();
  SettingsActivity settings;
  SettingsFragment page;
  BackgroundService service;

  @Before public void open() {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // AppHost.run() returns the BackgroundService whose notification and foreground state the
    // tests check.
    service = AppHost.run();
    settings.pager.setCurrentItem(1);
    page = (SettingsFragment) settings.pagerAdapter.getItem(1);
  }

  void tap(int row) {
    settings.findViewById(row).performClick();
    AppHost.settle();
  }

  @Test public void masterSwitchStoresAndTellsTheServiceAndTheWidget() {
    assertEquals(host.app.getString(R.string.SettingsSettingsMainSwitchEnabled), page.mainSwitchDesc.getText().toString());
    // Turning the main switch off must update the stored flag, the switch description, the ongoing
    // notification's text, and the last broadcast, which is the widget's UPDATE_SERVICE action.
    tap(R.id.SettingsSettingsRLMainHolder);
    assertFalse(SettingsStore.getJalrotraEnabled(host.app));
    assertEquals(host.app.getString(0x7f0700e6), page.mainSwitchDesc.getText().toString());
    Notification ongoing = shadowOf(service).getLastForegroundNotification();
    assertEquals(host.app.getString(R.string.BackgroundServiceOngoingNotificationServiceDisabled), shadowOf(ongoing).getContentText());
    Intent update = shadowOf(host.app).getBroadcastIntents().get(shadowOf(host.app).getBroadcastIntents().size() - 1);
    assertEquals("com.jalrotra.applocker.provider.SmallWidgetProvider.UPDATE_SERVICE", update.getAction());
  }

  @Test public void menusAndSwitchesStoreTheirSettings() {
    tap(R.id.SettingsSettingsRLIndicatorUIHolder);
    assertTrue(SettingsStore.getHideUserinterface(host.app));
    tap(R.id.SettingsSettingsRLLockscreenAnimationsHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuLockscreenAnimationsFade));
    // Choosing Fade in the animations menu stores 1.
    assertEquals(1, SettingsStore.getLockscreenAnimations(host.app));
    assertEquals(host.app.getString(R.string.SettingsSettingsLockscreenAnimationsFade), page.lockscreenAnimationsDesc.getText().toString());
    tap(R.id.SettingsSettingsRLNewAppInstalledHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuNewAppInstalledIAutomatically));
    assertTrue(SettingsStore.getAutoaddNewapps(host.app));
    tap(R.id.SettingsSettingsRLTimeoutHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuTimeoutITillScreenLocks));
    // The "till screen locks" timeout option is stored as -1000000.
    assertEquals(-1000000, SettingsStore.getTimeout(host.app));
    tap(R.id.SettingsSettingsRLEasyUnlockHolder);
    assertTrue(SettingsStore.getEasyUnlock(host.app));
    tap(R.id.SettingsSettingsRLAlternativePasswordHolder);
    assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
  }

  /**
   * The negative button must leave the setting off and the switch checked. Only the positive
   * button hides the notification, stops the service's foreground state, and unchecks the switch.
   */
  @Test public void hidingTheOngoingNotificationAsksFirst() {
    tap(R.id.SettingsSettingsRLOngoingNotificationHolder);
    AppHost.press(AlertDialog.BUTTON_NEGATIVE);
    assertFalse(SettingsStore.getHideNotification(host.app));
    assertTrue(page.ongoingNotificationSwitch.isChecked());
    tap(R.id.SettingsSettingsRLOngoingNotificationHolder);
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertTrue(SettingsStore.getHideNotification(host.app));
    assertTrue(shadowOf(service).isForegroundStopped());
    assertFalse(page.ongoingNotificationSwitch.isChecked());
  }

  @Test public void improvedProtectionAndAdvancedSecurityGoThroughTheSystem() {
    // Confirming improved protection starts the system accessibility settings for a result.
    tap(R.id.SettingsSettingsRLImprovedProtectionHolder);
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(settings).getNextStartedActivityForResult().intent.getAction());

    ComponentName admin = new ComponentName(host.app, DeviceAdminReceiver.class);
    DevicePolicyManager policies = (DevicePolicyManager) host.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    // Activates the app's admin on the DevicePolicyManager shadow. refreshSettings is needed so
    // the switch reads the new state.
    shadowOf(policies).setActiveAdmin(admin);
    page.refreshSettings();
    assertTrue(page.advancedSecuritySwitch.isChecked());
    tap(R.id.SettingsSettingsRLAdvancedSecurityHolder);
    // Confirming the advanced security dialog must remove the device admin and show the disabled
    // description.
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertFalse(policies.isAdminActive(admin));
    assertEquals(host.app.getString(R.string.SettingsSettingsAdvancedSecurityDisabled), page.advancedSecurityDesc.getText().toString());
  }

  @Test public void premiumRowsOpenThePurchasePageUntilBought() {
    // Before purchase, a premium row only jumps to the purchase page at index 5 and stores
    // nothing.
    tap(R.id.SettingsSettingsRLProtectNotificationsHolder);
    assertEquals(5, settings.pager.getCurrentItem());
    assertFalse(SettingsStore.getProtectNotifications(host.app));

    AppHost.buy("protect_notifications");
    AppHost.buy("location_base_security");
    AppHost.buy("intruder_detection");
    // After buying, the test goes back to index 1 and refreshes so the rows see the purchases.
    settings.pager.setCurrentItem(1);
    page.refreshSettings();
    tap(R.id.SettingsSettingsRLProtectNotificationsHolder);
    // Without notification listener access, the row opens the listener settings instead of storing
    // the flag.
    assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(settings).getNextStartedActivity().getAction());
    // Writing the app's NotificationListenerService into enabled_notification_listeners grants
    // access, so the next tap stores the flag.
    Settings.Secure.putString(host.app.getContentResolver(), "enabled_notification_listeners", "com.jalrotra.applocker/com.jalrotra.applocker.service.NotificationListenerService");
    tap(R.id.SettingsSettingsRLProtectNotificationsHolder);
    assertTrue(SettingsStore.getProtectNotifications(host.app));

    tap(R.id.SettingsSettingsRLProtectLocationsHolder);
    assertTrue(SettingsStore.getProtectLocations(host.app));
    // While intruder detection is at level 0, the notification row must stay unchecked when
    // tapped. After Medium is chosen, detection stores 1 and the same row turns on.
    tap(R.id.SettingsSettingsRLIntruderNotificationHolder); // greyed at level 0
    assertFalse(page.intruderNotificationSwitch.isChecked());
    tap(R.id.SettingsSettingsRLIntruderDetectionHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuIntruderDetectionIMedium));
    assertEquals(1, SettingsStore.getIntruderDetection(host.app));
    tap(R.id.SettingsSettingsRLIntruderNotificationHolder);
    assertTrue(SettingsStore.getIntruderNotification(host.app));
    // None of the taps after the purchases may leave the settings page.
    assertEquals(1, settings.pager.getCurrentItem());
  }
}
