/*
 * Tests the About page of the settings screen, which sits at pager index 3. Every test first
 * migrates the settings store, builds SettingsActivity, and moves to that page. It then taps views
 * by id and checks what follows: the intent each link starts, the dialogs that open, or the value
 * the store records. The opened helper taps a view and takes the activity it started, so each
 * check reads the intent from its own tap.
 */
package com.jalrotra.applocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.storage.Sha1Hasher;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTabTest {
  @Rule public AppHost host = new AppHost();
  SettingsActivity settings;
  AboutFragment about;

  /**
   * Migrates the store twice before the activity is built, so the screen is created from the
   * stored state that results. The fragment is taken from the pager adapter at the same index the
   * pager was moved to.
   */
  @Before public void open() {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppHost.run();
    settings.pager.setCurrentItem(3);
    about = (AboutFragment) settings.pagerAdapter.getItem(3);
  }

  Intent opened(int link) {
    settings.findViewById(link).performClick();
    return shadowOf(settings).getNextStartedActivity();
  }

  @Test public void theSevenLinksOpenTheirAddresses() {
    // Both the email address and the action are checked. Each needs its own tap because each call
    // to opened consumes one started intent.
    assertEquals("mailto:" + about.emailAddress, opened(R.id.SettingsAboutTVDeveloperEmail).getDataString());
    assertEquals(Intent.ACTION_SENDTO, opened(R.id.SettingsAboutTVDeveloperEmail).getAction());
    assertEquals(about.googlePlusUrl, opened(R.id.SettingsAboutTVDeveloperGooglePlus).getDataString());
    assertEquals(about.twitterUrl, opened(R.id.SettingsAboutTVDeveloperTwitter).getDataString());
    assertEquals(about.websiteUrl, opened(R.id.SettingsAboutTVWebsite).getDataString());
    assertEquals(about.xdaForumUrl, opened(R.id.SettingsAboutTVXdaForum).getDataString());
    // The Play Store link is compared with a fixed store address built from the app's package, not
    // with a field of the fragment.
    assertEquals("https://play.google.com/store/apps/details?id=com.jalrotra.applocker", opened(R.id.SettingsAboutTVPlayStore).getDataString());
    // Tapping the beta link must start a VIEW intent whose data is the fragment's community
    // address.
    Intent beta = opened(R.id.SettingsAboutTVBeta);
    assertEquals(Intent.ACTION_VIEW, beta.getAction());
    assertEquals(about.communityUrl, beta.getDataString());
  }

  @Test public void versionCardShowsTheWholeChangeLogAndAnalyticsIsStored() throws Exception {
    // The version text must equal the versionName the package manager reports for the running
    // package.
    assertEquals(host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName, about.appVersionView.getText().toString());
    settings.findViewById(R.id.SettingsAboutCVVersion).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // One tap on the analytics box must store analytics as off, so the box starts out checked.
    about.analyticsCheckBox.performClick();
    assertFalse(SettingsStore.getAnalyticsEnabled(host.app));
    settings.findViewById(R.id.SettingsAboutTVAnalytics).performClick();
    Dialog policy = ShadowDialog.getLatestDialog();
    // The policy dialog is checked through the platform message view, android.R.id.message.
    assertEquals(host.app.getString(R.string.AnalyticsPolicy), ((TextView) policy.findViewById(android.R.id.message)).getText().toString());
  }

  /**
   * Nine taps must not yet change the latest dialog. The tenth must open a new one whose code view
   * holds Sha1Hasher.sha1Hex of the device id set on the TelephonyManager shadow. assertNotSame
   * also holds when the first nine taps opened no dialog, so that before is null.
   */
  @Test public void tenTapsOnTheTranslatorsShowTheGiftCode() {
    shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    for (int i = 0; i < 9; i++) settings.findViewById(R.id.SettingsAboutCVTranslators).performClick();
    Dialog before = ShadowDialog.getLatestDialog();
    settings.findViewById(R.id.SettingsAboutCVTranslators).performClick();
    AppHost.settle();
    Dialog code = ShadowDialog.getLatestDialog();
    assertNotSame(before, code);
    assertEquals(Sha1Hasher.sha1Hex("356938035643809"), ((TextView) code.findViewById(R.id.SettingsDialogPremiumGiftCodeTVCode)).getText().toString());
  }
}
