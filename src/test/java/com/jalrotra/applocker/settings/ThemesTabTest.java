/*
 * Tests the themes page of the settings screen at pager index 2. That page picks indicator and
 * background themes, and BackgroundService is expected to load each one. The service is started
 * before the activity, and the instance AppHost.run() returns is the one checked. Choosing a file
 * goes through pick: it checks the picker's request code, serves the given bytes at a content URI,
 * and sends that URI back as a RESULT_OK result. Without the use_themes purchase, the theme rows
 * lead to the purchase page instead.
 */
package com.jalrotra.applocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.SettingsStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ThemesTabTest {
  @Rule public AppHost host = new AppHost();
  SettingsActivity settings;
  BackgroundService service;

  @Before public void setupDone() {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    // The service must be running before open, so that it can load a theme once the page saves
    // one.
    host.app.startService(new Intent(host.app, BackgroundService.class));
  }

  void open() {
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    service = AppHost.run();
    settings.pager.setCurrentItem(2);
  }

  void tap(int row) {
    settings.findViewById(row).performClick();
    AppHost.settle();
  }

  /**
   * The URI is built from the request code, so the indicator (12589) and background (15987) picks
   * each get their own address. The stream is registered on the ContentResolver shadow before the
   * result is delivered, so it is there when the page opens that URI.
   */
  void pick(int request, byte[] file) {
    ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
    assertEquals(request, picker.requestCode);
    Uri picked = Uri.parse("content://downloads/picked" + request);
    shadowOf(host.app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(file));
    shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
    AppHost.settle();
  }

  @Test public void withoutThemesOnlyTheBuiltInIndicatorsCanBeChosen() {
    open();
    tap(R.id.SettingsThemesRLBackgroundThemeHolder);
    // Without the purchase, the background row goes to index 5. The indicator dialog's neutral
    // button, which starts an import in the other tests, also goes to index 5.
    assertEquals(5, settings.pager.getCurrentItem());
    settings.pager.setCurrentItem(2);
    tap(R.id.SettingsThemesRLIndicatorThemeHolder);
    AppHost.press(AlertDialog.BUTTON_NEUTRAL);
    assertEquals(5, settings.pager.getCurrentItem());
  }

  @Test public void anImportedThemeIsStoredAndTheServiceLoadsIt() throws Exception {
    AppHost.buy("use_themes");
    open();
    tap(R.id.SettingsThemesRLIndicatorThemeHolder);
    AppHost.press(AlertDialog.BUTTON_NEUTRAL);
    // Importing a zip made by AppHost.themeZip with the name "Blue Rings" stores it as
    // "blue_rings.zip". The service's indicator theme must be loaded, and the row must read
    // Custom.
    pick(12589, AppHost.themeZip("Blue Rings"));
    assertEquals("blue_rings.zip", SettingsStore.getIndicatorTheme(host.app));
    assertTrue(service.indicatorTheme.isLoaded());
    assertEquals(host.app.getString(R.string.SettingsThemesIndicatorThemeCustom), ((SettingsThemesFragment) settings.pagerAdapter.getItem(2)).indicatorThemeDesc.getText().toString());
  }

  @Test public void aBackgroundImageIsSavedAndTheServiceLoadsIt() {
    AppHost.buy("use_themes");
    open();
    tap(R.id.SettingsThemesRLBackgroundThemeHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuBackgroundThemeIImage));
    ByteArrayOutputStream image = new ByteArrayOutputStream();
    // Encodes a 30 by 50 ARGB_8888 bitmap as PNG at quality 100 to serve as the picked image.
    Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
    pick(15987, image.toByteArray());
    // The image is stored under the fixed name "protectionOverlay.png". The service must load it
    // and hold a non-null bitmap.
    assertEquals("protectionOverlay.png", SettingsStore.getBackgroundTheme(host.app));
    assertTrue(service.backgroundTheme.isLoaded());
    assertNotNull(service.backgroundTheme.getBitmap());

    tap(R.id.SettingsThemesRLBackgroundThemeHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuBackgroundThemeIDynamicColor));
    // Choosing dynamic color stores the background theme as "#!".
    assertEquals("#!", SettingsStore.getBackgroundTheme(host.app));
    tap(R.id.SettingsThemesRLFakeCrashHolder);
    assertTrue(SettingsStore.getFakeCrash(host.app));
  }

  @Test public void aFileThatIsNoThemeIsRefused() {
    AppHost.buy("use_themes");
    open();
    tap(R.id.SettingsThemesRLIndicatorThemeHolder);
    AppHost.press(AlertDialog.BUTTON_NEUTRAL);
    // Bytes that are not a zip must leave the indicator theme at the value ending in ".touch".
    pick(12589, "not a zip".getBytes());
    assertEquals("com.jalrotra.applocker.touch", SettingsStore.getIndicatorTheme(host.app));
  }
}
