/*
 * Checks SettingsActivity's tab pager, how intents and activity results are routed to its pages,
 * how the activity ends when left, and the one-time change log. open builds the activity with the
 * given intent, or with none, and runs queued work so the pages exist before they are inspected.
 * The tests rely on fixed page indices: 0 holds SettingsAppsFragment, 1 is the page it opens on, 4
 * holds IntrudersFragment and 5 is the last.
 */
package com.jalrotra.applocker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.settings.IntrudersFragment;
import com.jalrotra.applocker.settings.SettingsAppsFragment;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  @Rule public AppHost host = new AppHost();

  ActivityController<SettingsActivity> controller;

  @Before public void setupDone() {
    SettingsStore.migrateVersion(host.app);
  }

  SettingsActivity open(Intent intent) {
    controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    AppHost.run();
    return controller.get();
  }

  @Test public void sixTabsWithTheirTitlesAndBackGoesHomeThenLeaves() {
    SettingsActivity settings = open(null);
    String[] titles = host.app.getResources().getStringArray(R.array.SettingsPages);
    assertEquals(6, settings.tabLayout.getTabCount());
    for (int i = 0; i < 6; i++) assertEquals(titles[i], settings.tabLayout.getTabAt(i).getText().toString());
    // The activity opens on page 1. From another page, back returns to page 1; a second back press
    // there finishes the activity.
    assertEquals(1, settings.pager.getCurrentItem());
    settings.pager.setCurrentItem(3);
    settings.onBackPressed();
    assertEquals(1, settings.pager.getCurrentItem());
    assertFalse(settings.isFinishing());
    settings.onBackPressed();
    assertTrue(settings.isFinishing());
  }

  @Test public void intruderAlertOpensIntrudersAndPurchasesOpenPremium() {
    // The openIntruders extra, which the intruder alert notification carries in LockEngineTest,
    // selects the intruders page.
    SettingsActivity settings = open(new Intent(host.app, SettingsActivity.class).putExtra("openIntruders", true));
    assertTrue(settings.pagerAdapter.getItem(settings.pager.getCurrentItem()) instanceof IntrudersFragment);
    // showLastPage jumps to index 5, the sixth and last tab.
    settings.showLastPage();
    assertEquals(5, settings.pager.getCurrentItem());
  }

  @Test public void leavingFinishesUnlessThePageWaitsForAScreenItOpened() {
    SettingsActivity settings = open(null);
    settings.pager.setCurrentItem(1);
    // The advanced security row starts the device admin request for a result. While that result is
    // pending, stopping the activity does not finish it; once the activity has come back to the
    // front and is stopped again, it finishes.
    settings.findViewById(R.id.SettingsSettingsRLAdvancedSecurityHolder).performClick();
    assertEquals("android.app.action.ADD_DEVICE_ADMIN", shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    controller.pause().stop();
    assertFalse(settings.isFinishing());
    controller.restart().resume().pause().stop();
    assertTrue(settings.isFinishing());
  }

  @Test public void everyResultReachesEveryPage() {
    SettingsActivity settings = open(null);
    SettingsAppsFragment apps = (SettingsAppsFragment) settings.pagerAdapter.getItem(0);
    IntrudersFragment intruders = (IntrudersFragment) settings.pagerAdapter.getItem(4);
    apps.locked = true;
    intruders.resultPending = true;
    // Both request codes arrive with result code 0 and no data. Both flags going false shows that
    // results reach pages other than the current one.
    settings.onActivityResult(1250, 0, null);
    settings.onActivityResult(1251, 0, null);
    assertFalse(apps.locked);
    assertFalse(intruders.resultPending);
  }

  @Test public void changeLogShowsOnceAfterAnUpdate() {
    open(null);
    // The first open after setup shows the change log, and its positive button stores the last
    // version seen as the expected 136.
    AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(log.isShowing());
    log.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.settle();
    assertEquals(136, SettingsStore.getLastVersion(host.app));
    open(null);
    // The second open shows no new dialog, so the latest dialog is still the one dismissed above.
    assertSame(log, ShadowDialog.getLatestDialog());
  }
}
