/*
 * Tests the intruders page of the settings screen at pager index 4, with two stored intruder
 * records for one installed app. open starts SettingsActivity with the openIntruders extra, which
 * the tests expect to land the pager on index 4. Whether records appear depends on the
 * intruder_detection purchase, bought with AppHost.buy before open. card inflates a row's content
 * holder from the adapter so it can be tapped or long-pressed.
 */
package com.jalrotra.applocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.IntruderActivity;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.storage.IntruderDao;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntrudersTabTest {
  @Rule public AppHost host = new AppHost();
  SettingsActivity settings;
  IntrudersFragment intruders;

  @Before public void setupDone() {
    AppHost.installApp("com.example.bank", "Bank", ".Login");
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    // The two records differ in time (1000 and 2000), level, and unlock method, so each can be
    // told apart.
    IntruderDao.addIntruder(host.app, 1000L, "com.example.bank", "high", "password");
    IntruderDao.addIntruder(host.app, 2000L, "com.example.bank", "low", "fingerprint");
  }

  /**
   * The openIntruders extra is set on the launching intent, so it must be in place before setup
   * runs.
   */
  void open() {
    settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(host.app, SettingsActivity.class).putExtra("openIntruders", true)).setup().get();
    AppHost.run();
    intruders = (IntrudersFragment) settings.pagerAdapter.getItem(4);
  }

  View card(int position) {
    return intruders.adapter.getView(position, null, intruders.listView).findViewById(R.id.SettingsIntrudersListViewItemRLContentHolder);
  }

  @Test public void withoutThePurchaseTheTabOffersIt() {
    open();
    // Without the purchase the page shows the purchase message instead of the records. Tapping the
    // empty message holder opens the purchase page at index 5.
    assertEquals(host.app.getString(R.string.SettingsIntrudersPurchase), intruders.messageView.getText().toString());
    intruders.emptyMessageHolder.performClick();
    assertEquals(5, settings.pager.getCurrentItem());
  }

  @Test public void recordsAreListedOpenedAndDeletedBySelection() {
    AppHost.buy("intruder_detection");
    open();
    assertEquals(2, intruders.adapter.getCount());

    // Tapping a record starts IntruderActivity for a result. isValid stays true while that screen
    // is open and turns false once a result with code 0 arrives.
    card(0).performClick();
    Intent opened = shadowOf(settings).getNextStartedActivityForResult().intent;
    assertEquals(IntruderActivity.class.getName(), opened.getComponent().getClassName());
    assertTrue(intruders.isValid()); // the settings screen waits for the record's screen
    shadowOf(settings).receiveResult(opened, 0, new Intent());
    assertFalse(intruders.isValid());

    // Removing a selected record first asks for confirmation; only the positive button deletes it
    // from IntruderDao and from the adapter.
    card(0).performLongClick();
    assertTrue(intruders.selectionMode);
    settings.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, settings.toolbar.getMenu().findItem(R.id.SettingsIntrudersMenuRemove));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.settle();
    assertEquals(1, IntruderDao.getIntruders(host.app).size());
    assertEquals(1, intruders.adapter.getCount());
  }

  @Test public void backLeavesSelectionModeFirst() {
    AppHost.buy("intruder_detection");
    open();
    // With a row selected, back must only end selection mode and must leave the pager on index 4.
    card(1).performLongClick();
    settings.onBackPressed();
    assertFalse(intruders.selectionMode);
    assertEquals(4, settings.pager.getCurrentItem());
  }
}
