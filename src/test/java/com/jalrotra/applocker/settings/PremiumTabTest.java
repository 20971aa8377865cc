/*
 * Tests the purchase page of the settings screen at pager index 5 across three cases: no store,
 * Google Play, and the Samsung store. open sets the app's installer package before the activity is
 * built, and the tests expect that installer to pick which store's layout is shown. Store services
 * are registered with AppHost.installStore, and prices and completed purchases are set through
 * PlayStoreStandIn and SamsungStoreStandIn. The stored ownership is read back through
 * UnlockPolicy.isProtected using the bare id "intruder_detection".
 */
package com.jalrotra.applocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import com.android.vending.billing.PlayStoreStandIn;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.UnlockPolicy;
import com.sec.android.iap.SamsungStoreStandIn;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PremiumTabTest {
  @Rule public AppHost host = new AppHost();
  SettingsActivity settings;
  SettingsPremiumFragment premium;

  @Before public void setupDone() {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
  }

  /**
   * The installer must be set before setup, since the page is built during activity setup. A null
   * installer stands for no store at all.
   */
  void open(String installer) {
    host.app.getPackageManager().setInstallerPackageName(host.app.getPackageName(), installer);
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppHost.run();
    settings.pager.setCurrentItem(5);
    AppHost.settle();
    premium = (SettingsPremiumFragment) settings.pagerAdapter.getItem(5);
  }

  /**
   * Reads SwipeRefreshLayout's private mListener field and calls onRefresh directly, so the page
   * re-queries the store without a swipe gesture.
   */
  void pullToRefresh() {
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(premium.refreshLayout, "mListener").onRefresh();
    AppHost.settle();
  }

  @Test public void withoutAStoreNothingCanBeBought() {
    open(null);
    assertEquals(View.VISIBLE, premium.unavailableIntruderLayout.getVisibility());
    assertEquals(View.GONE, premium.googleIntruderLayout.getVisibility());
    assertEquals(View.GONE, premium.samsungIntruderLayout.getVisibility());
  }

  @Test public void googlePlayPricesAndABuyThatPaysNothing() {
    // Both store services are installed, yet with Play as the installer the Samsung layout must
    // stay hidden.
    AppHost.installStore(PlayStoreStandIn.class, "com.android.vending", "com.android.vending.billing.InAppBillingService.BIND");
    AppHost.installStore(SamsungStoreStandIn.class, "com.sec.android.iap", "com.sec.android.iap.service.iapService");
    PlayStoreStandIn.offer("com.jalrotra.applocker.intruder_detection", "€1.49");
    open("com.android.vending");
    assertEquals(View.GONE, premium.samsungIntruderLayout.getVisibility());
    assertEquals("€1.49", premium.googleIntruderPrice.getText().toString());
    assertEquals("BUY", premium.googleIntruderPurchase.getText().toString());

    premium.googleIntruderPurchase.performClick();
    // A Play purchase goes out as an IntentSender request with request code 1001.
    ShadowActivity.IntentSenderRequest buy = shadowOf(settings).getLastIntentSenderRequest();
    assertEquals(1001, buy.requestCode);
    // A canceled result with RESPONSE_CODE 1 must leave the button on BUY and record no ownership.
    shadowOf(settings).callOnActivityResult(buy.requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
    assertEquals("BUY", premium.googleIntruderPurchase.getText().toString());
    assertFalse(UnlockPolicy.isProtected(host.app, "intruder_detection"));

    // Completing the purchase in the store alone changes nothing shown. Only the refresh makes the
    // page show OWNED and store the ownership.
    PlayStoreStandIn.completePurchase("com.jalrotra.applocker.intruder_detection");
    pullToRefresh();
    assertEquals("OWNED", premium.googleIntruderPurchase.getText().toString());
    assertTrue(UnlockPolicy.isProtected(host.app, "intruder_detection"));
  }

  @Test public void samsungIntruderDetectionIsBoughtAtTheSamsungStore() {
    AppHost.installStore(SamsungStoreStandIn.class, "com.sec.android.iap", "com.sec.android.iap.service.iapService");
    SamsungStoreStandIn.offer("jalrotra.intruder_detection", "$1.99");
    open("com.sec.android.app.samsungapps");
    assertEquals(View.GONE, premium.googleIntruderLayout.getVisibility());
    assertEquals("$1.99", premium.samsungIntruderPrice.getText().toString());

    // The Samsung purchase takes two steps: it first starts AccountActivity, and only after that
    // returns RESULT_OK does it start PaymentMethodListActivity with the item id in ITEM_ID.
    premium.samsungIntruderPurchase.performClick();
    ShadowActivity.IntentForResult account = shadowOf(settings).getNextStartedActivityForResult();
    assertEquals("com.sec.android.iap.activity.AccountActivity", account.intent.getComponent().getClassName());
    shadowOf(settings).receiveResult(account.intent, Activity.RESULT_OK, new Intent());
    ShadowActivity.IntentForResult payment = shadowOf(settings).getNextStartedActivityForResult();
    assertEquals("com.sec.android.iap.activity.PaymentMethodListActivity", payment.intent.getComponent().getClassName());
    assertEquals("jalrotra.intruder_detection", payment.intent.getStringExtra("ITEM_ID"));
    // Canceling the payment step must leave the feature unowned.
    shadowOf(settings).receiveResult(payment.intent, Activity.RESULT_CANCELED, new Intent());
    assertFalse(UnlockPolicy.isProtected(host.app, "intruder_detection"));

    SamsungStoreStandIn.completePurchase("jalrotra.intruder_detection");
    pullToRefresh();
    assertEquals("OWNED", premium.samsungIntruderPurchase.getText().toString());
    assertTrue(UnlockPolicy.isProtected(host.app, "intruder_detection"));
  }
}
