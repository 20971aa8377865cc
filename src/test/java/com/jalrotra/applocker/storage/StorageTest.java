package com.jalrotra.applocker.storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;
import com.android.vending.billing.PlayStoreStandIn;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.adapters.FileEntry;
import com.sec.android.iap.SamsungStoreStandIn;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
  @Rule public AppHost host = new AppHost();

  /**
   * Every query in these tests goes through the helper's shared instance, which is why olderFile()
   * has to clear it.
   */
  SQLiteDatabase db() {
    return SettingsDatabaseHelper.getInstance(host.app).getReadableDatabase();
  }

  /**
   * Counts every row of the table; try-with-resources closes the cursor even when the count
   * throws.
   */
  int rows(String table) {
    try (Cursor cursor = db().query(table, null, null, null, null, null, null)) {
      return cursor.getCount();
    }
  }

  /**
   * A fresh file is at version 40 with 28 default settings and 10 billing rows, while the four
   * record tables start empty.
   */
  @Test public void aFirstOpenCreatesTheSixTablesWithTheirDefaults() {
    assertEquals(40, db().getVersion());
    assertEquals(28, rows("Settings"));
    assertEquals(10, rows("InAppBilling"));
    for (String empty : new String[] {"ProtectedApps", "ProtectedActivities", "Notifications", "Intruders"}) assertEquals(0, rows(empty));
    assertEquals(0, SettingsStore.getLastVersion(host.app));
    // The default alternative password is stored as the SHA-1 hex of 1234, so comparisons go
    // through Sha1Hasher.
    assertEquals(Sha1Hasher.sha1Hex("1234"), SettingsStore.getAlternativePassword(host.app));
    assertEquals("com.jalrotra.applocker.touch", SettingsStore.getIndicatorTheme(host.app));
    // Once their rows are deleted, both boolean getters give false, so a missing setting reads as
    // false rather than failing.
    db().delete("Settings", "settings_name in (?, ?)", new String[] {"alternativepassword_is_pin", "hide_notification"});
    assertFalse(SettingsStore.getAlternativepasswordIsPin(host.app));
    assertFalse(SettingsStore.getHideNotification(host.app));
  }

  /**
   * Builds a row in the name, type and value layout of the version 28 Settings table; all three
   * values are strings, whatever the declared type.
   */
  static ContentValues row(String name, String type, String value) {
    ContentValues values = new ContentValues();
    values.put("settings_name", name);
    values.put("settings_type", type);
    values.put("settings_value", value);
    return values;
  }

  /** The device holds the file an older release wrote, not the one this release just made. */
  SQLiteDatabase olderFile() {
    // Order matters: the open helper is closed before its file is deleted, and the static instance
    // is cleared so the next getInstance builds a new helper that sees the older version.
    SettingsDatabaseHelper.getInstance(host.app).close();
    host.app.deleteDatabase("JalroTra.SQLite");
    ReflectionHelpers.setStaticField(SettingsDatabaseHelper.class, "instance", null);
    File file = host.app.getDatabasePath("JalroTra.SQLite");
    // openOrCreateDatabase cannot create the file when its databases folder is missing, so the
    // folder is made first.
    file.getParentFile().mkdirs();
    return SQLiteDatabase.openOrCreateDatabase(file, null);
  }

  /**
   * A version 28 file is upgraded to 40. Timeout 30, the swipe theme, the app's timeout 60 and the
   * bought use_themes survive, while the password, its PIN flag and hide_notification come back as
   * the new defaults and new settings appear.
   */
  @Test public void anOlderFileIsUpgradedStepByStepAndKeepsItsData() {
    // The bank app is installed first, and its .Login activity is expected back as protected under
    // its full name com.example.bank.Login.
    AppHost.installApp("com.example.bank", "Bank", ".Login");
    SQLiteDatabase old = olderFile();
    old.execSQL("create table Settings (settings_name string,settings_type string,settings_value string)");
    old.execSQL("create table ProtectedApps (app_name string,settings_name string,settings_type string,settings_value string)");
    old.execSQL("create table Notifications (packagename string,notification_id int,count int)");
    old.execSQL("create table InAppBilling (SKU string,owned boolean)");
    old.insert("Settings", null, row("jalrotra_enabled", "boolean", "true"));
    old.insert("Settings", null, row("timeout", "int", "30"));
    old.insert("Settings", null, row("theme", "string", "com.jalrotra.applocker.swipe"));
    // Locations are stored between ::: separators; this one reads back as the single entry
    // wifi::"home".
    old.insert("Settings", null, row("safe_locations", "string", ":::wifi::\"home\":::"));
    old.insert("Settings", null, row("alternativepassword", "string", Sha1Hasher.sha1Hex("")));
    old.insert("Settings", null, row("alternativepassword_is_pin", "boolean", "false"));
    old.insert("Settings", null, row("hide_notification", "boolean", "true"));
    old.insert("Settings", null, row("protect_recent_tasks", "int", "0"));
    ContentValues app = row("timeout", "int", "60");
    app.put("app_name", "com.example.bank");
    old.insert("ProtectedApps", null, app);
    ContentValues bought = new ContentValues();
    bought.put("SKU", "com.jalrotra.applocker.use_themes");
    bought.put("owned", "true");
    old.insert("InAppBilling", null, bought);
    // Version 28 is what makes the helper treat the file as older and run the upgrade steps up to
    // 40 on the next open.
    old.setVersion(28);
    old.close();

    assertEquals(40, db().getVersion());
    assertEquals(30, SettingsStore.getTimeout(host.app));
    assertEquals("com.jalrotra.applocker.swipe", SettingsStore.getIndicatorTheme(host.app));
    assertEquals(Arrays.asList("wifi::\"home\""), SettingsStore.getSafeLocations(host.app));
    assertEquals(Sha1Hasher.sha1Hex("1234"), SettingsStore.getAlternativePassword(host.app));
    assertTrue(SettingsStore.getAlternativepasswordIsPin(host.app));
    assertFalse(SettingsStore.getHideNotification(host.app));
    assertTrue(SettingsStore.getShowIntroduction(host.app));
    assertEquals(2, SettingsStore.getLockscreenAnimations(host.app));
    assertEquals(60, ProtectedAppDao.getTimeout(host.app, "com.example.bank"));
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.bank", "com.example.bank.Login"));
    assertTrue(UnlockPolicy.isProtected(host.app, "use_themes"));
    assertFalse(UnlockPolicy.isProtected(host.app, "intruder_detection"));
    // Adding an intruder only works because the upgrade also created the Intruders table that the
    // older file lacked.
    IntruderDao.addIntruder(host.app, 1L, "com.example.bank", "high", "password");
    assertEquals(1, IntruderDao.getIntruders(host.app).size());
  }

  /**
   * A version 20 file keeps all settings in one wide row and the PIN in a pincode column; after
   * upgrading, that hash becomes the alternative password, and the alternative password is
   * enabled.
   */
  @Test public void aPinFromTheOneRowSettingsTableIsKept() {
    SQLiteDatabase old = olderFile();
    old.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,ask_newapps boolean,save_wifis string,locations_save boolean,protect_notifications boolean,keep_alive_notification boolean,hide_notification_icon boolean,theme string,pincode string)");
    old.execSQL("insert into Settings values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {1, 0, 0, 1, 0, 0, 0, 1, ":", 0, 0, 1, 0, "com.jalrotra.applocker.touch", Sha1Hasher.sha1Hex("5678")});
    old.execSQL("create table LockedPackages (packagename string,perappsettings_enabled boolean,alternativepassword_enabled boolean,timeout int,protect_notifications boolean)");
    // The locked package is not installed; the test only needs the upgrade to get past it and
    // asserts nothing about the row.
    old.execSQL("insert into LockedPackages values (?, ?, ?, ?, ?)", new Object[] {"com.example.gone", 0, 0, 0, 0});
    old.execSQL("create table Notifications (packagename string,id int,count int)");
    old.execSQL("create table InAppBilling (location_base_security boolean,protect_notifications boolean,use_themes boolean)");
    old.execSQL("insert into InAppBilling values (?, ?, ?)", new Object[] {0, 0, 0});
    old.setVersion(20);
    old.close();

    assertEquals(40, db().getVersion());
    assertEquals(Sha1Hasher.sha1Hex("5678"), SettingsStore.getAlternativePassword(host.app));
    assertTrue(SettingsStore.getAlternativepasswordEnabled(host.app));
  }

  /**
   * addApp alone leaves per-app settings off. initAppSettings with true copies the global timeout,
   * easy unlock, safe locations and allowed fingers into the app's own settings. Later per-app
   * changes leave the global values alone, as the global location match and the timeout of -120
   * show.
   */
  @Test public void perAppSettingsStartFromTheGlobalOnes() {
    SettingsStore.setTimeout(host.app, -120);
    SettingsStore.setEasyUnlock(host.app, true);
    SettingsStore.setSafeLocation(host.app, "bluetooth", "00:11", true);
    SettingsStore.setSpecificFinger(host.app, 2, true);
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    assertFalse(ProtectedAppDao.isPerAppSettingsEnabled(host.app, "com.example.bank"));
    ProtectedAppDao.initAppSettings(host.app, "com.example.bank", true);
    assertTrue(ProtectedAppDao.isPerAppSettingsEnabled(host.app, "com.example.bank"));
    assertEquals(-120, ProtectedAppDao.getTimeout(host.app, "com.example.bank"));
    assertTrue(ProtectedAppDao.isEasyUnlock(host.app, "com.example.bank"));
    assertTrue(UnlockPolicy.matchesLocation(host.app, "com.example.bank", "bluetooth", "00:11"));
    assertTrue(UnlockPolicy.isFingerAllowed(host.app, "com.example.bank", 2));

    ProtectedAppDao.updateSafeLocations(host.app, "com.example.bank", "bluetooth", "00:11", false);
    ProtectedAppDao.updateSpecificFingers(host.app, "com.example.bank", 2, false);
    ProtectedAppDao.setTimeout(host.app, "com.example.bank", 5);
    assertFalse(UnlockPolicy.matchesLocation(host.app, "com.example.bank", "bluetooth", "00:11"));
    assertTrue(UnlockPolicy.isSafeLocationMatch(host.app, "bluetooth", "00:11"));
    assertFalse(UnlockPolicy.isFingerAllowed(host.app, "com.example.bank", 2));
    assertEquals(-120, SettingsStore.getTimeout(host.app));

    ProtectedAppDao.deleteApp(host.app, "com.example.bank");
    assertFalse(ProtectedAppDao.isProtected(host.app, "com.example.bank"));
  }

  @Test public void intrudersAndTheirPhotosAreLoggedAndDeleted() throws Exception {
    IntruderDao.addIntruder(host.app, 2000L, "com.example.bank", "low", "fingerprint");
    // The photo name must match the one IntruderDao deletes: files/Intruders, then the timestamp
    // as dd-MM-yyyy HH.mm.ss.SSS in the default time zone, plus .jpg. In UTC, 2000 ms gives
    // 01-01-1970 00.00.02.000.jpg.
    File photo = new File(host.app.getFilesDir() + "/Intruders/" + new java.text.SimpleDateFormat("dd-MM-yyyy HH.mm.ss.SSS").format(new java.util.Date(2000L)) + ".jpg");
    photo.getParentFile().mkdirs();
    assertTrue(photo.createNewFile());
    // getExtra gives back the third argument passed to addIntruder, here low.
    assertEquals("low", IntruderDao.getIntruder(host.app, 2000L).getExtra());
    IntruderDao.deleteIntruder(host.app, 2000L);
    assertNull(IntruderDao.getIntruder(host.app, 2000L));
    assertFalse(photo.exists());
  }

  /**
   * Each new counter for a package records one more notification. The id stays the same per
   * package and lies from 100 to 1199, and the count goes 1, 2. Clearing by package or by id
   * starts the count again at 1.
   */
  @Test public void eachAppKeepsOneCounterNotificationUntilItIsCleared() {
    NotificationCounter first = new NotificationCounter(host.app, "com.example.chat");
    NotificationCounter second = new NotificationCounter(host.app, "com.example.chat");
    NotificationCounter other = new NotificationCounter(host.app, "com.example.mail");
    assertEquals(first.getNotificationId(), second.getNotificationId());
    assertTrue(first.getNotificationId() >= 100 && first.getNotificationId() < 1200);
    assertNotEquals(first.getNotificationId(), other.getNotificationId());
    assertEquals(1, first.getCount());
    assertEquals(2, second.getCount());
    NotificationDao.deleteNotificationsForPackage(host.app, "com.example.chat");
    assertEquals(1, new NotificationCounter(host.app, "com.example.chat").getCount());
    NotificationDao.deleteNotification(host.app, other.getNotificationId());
    assertEquals(1, new NotificationCounter(host.app, "com.example.mail").getCount());
  }

  /**
   * Ownership needs both a store's answer and the device id it was recorded with: use_themes is
   * owned only after completePurchase, and changing the device id makes it unowned again.
   */
  @Test public void aPurchaseIsOwnedOnlyWhenAStoreSaysSoAndOnlyOnThisDevice() {
    TelephonyManager phone = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
    shadowOf(phone).setDeviceId("490154203237518");
    assertFalse(UnlockPolicy.isProtected(host.app, "use_themes"));
    AppHost.installStore(PlayStoreStandIn.class, "com.android.vending", "com.android.vending.billing.InAppBillingService.BIND");
    BillingHelper google = BillingHelper.getInstance(host.app);
    google.bindBillingService();
    // The checks come after settle because the bound store's connection has to be delivered before
    // billing reports available.
    AppHost.settle();
    assertTrue(google.isBillingAvailable());
    assertFalse(google.isPurchased(BillingHelper.withPackagePrefix("use_themes")));
    // A buy intent comes back, but asking for it buys nothing.
    assertNotNull(google.getBuyIntent(BillingHelper.withPackagePrefix("use_themes"), "payload"));
    assertFalse(UnlockPolicy.isProtected(host.app, "use_themes"));

    PlayStoreStandIn.completePurchase(BillingHelper.withPackagePrefix("use_themes"));
    assertTrue(google.isPurchased(BillingHelper.withPackagePrefix("use_themes")));
    assertTrue(UnlockPolicy.isProtected(host.app, "use_themes"));
    shadowOf(phone).setDeviceId("356938035643809");
    assertFalse(UnlockPolicy.isProtected(host.app, "use_themes"));

    AppHost.installStore(SamsungStoreStandIn.class, "com.sec.android.iap", "com.sec.android.iap.service.iapService");
    SamsungStoreStandIn.offer(BillingHelper2.prefixKey("intruder_detection"), "$2.49");
    BillingHelper2 samsung = BillingHelper2.getInstance(host.app);
    samsung.bindIapService();
    AppHost.settle();
    assertTrue(samsung.isServiceConnected());
    assertEquals("$2.49", samsung.getItemPrice(BillingHelper2.prefixKey("intruder_detection")));
    assertFalse(samsung.verifyPurchase(BillingHelper2.prefixKey("intruder_detection")));
    SamsungStoreStandIn.completePurchase(BillingHelper2.prefixKey("intruder_detection"));
    assertTrue(samsung.verifyPurchase(BillingHelper2.prefixKey("intruder_detection")));
    assertTrue(UnlockPolicy.isProtected(host.app, "intruder_detection"));
  }

  /**
   * isTrustedDevice compares the saved Bluetooth and Bluetooth LE safe locations with the
   * addresses in the running BackgroundService's two sets, and says yes only once
   * location_base_security is bought. An app with its own settings that drops AA:BB is not trusted
   * even while AA:BB is connected.
   */
  @Test public void trustedDevicesCountOnlyWithTheFeatureBoughtAndTheDeviceConnected() throws Exception {
    android.content.Intent start = new android.content.Intent(host.app, com.jalrotra.applocker.service.BackgroundService.class);
    host.app.startService(start);
    // run hands back the started service instance, so the test can fill its connected-device sets
    // directly.
    com.jalrotra.applocker.service.BackgroundService service = AppHost.run();
    SettingsStore.setSafeLocation(host.app, "bluetooth", "00:11", true);
    SettingsStore.setSafeLocation(host.app, "bluetoothle", "AA:BB", true);
    service.bluetoothDevices.add("00:11");
    assertFalse(UnlockPolicy.isTrustedDevice(host.app, "com.example.bank"));
    AppHost.buy("location_base_security");
    assertTrue(UnlockPolicy.isTrustedDevice(host.app, "com.example.bank"));
    service.bluetoothDevices.clear();
    assertFalse(UnlockPolicy.isTrustedDevice(host.app, "com.example.bank"));
    service.bluetoothLeDevices.add("AA:BB");
    assertTrue(UnlockPolicy.isTrustedDevice(host.app, "com.example.bank"));
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    ProtectedAppDao.initAppSettings(host.app, "com.example.bank", true);
    ProtectedAppDao.updateSafeLocations(host.app, "com.example.bank", "bluetoothle", "AA:BB", false);
    assertFalse(UnlockPolicy.isTrustedDevice(host.app, "com.example.bank"));
  }

  @Test public void indicatorThemesAreListedImportedLoadedAndDeleted() throws Exception {
    // Two built-in themes are listed before anything is bought, and the first of them has an empty
    // id.
    ArrayList<?> builtIn = IndicatorTheme.getThemes(host.app);
    assertEquals(2, builtIn.size());
    assertEquals("", ((FileEntry) builtIn.get(0)).getId());
    // A stream that is not a zip imports as the empty name.
    assertEquals("", IndicatorTheme.importTheme(host.app, new ByteArrayInputStream("no zip".getBytes())));
    String name = IndicatorTheme.importTheme(host.app, new ByteArrayInputStream(AppHost.themeZip("Blue Rings")));
    // The theme called Blue Rings is saved as blue_rings.zip, in lower case with the space turned
    // into an underscore.
    assertEquals("blue_rings.zip", name);
    IndicatorTheme theme = new IndicatorTheme(host.app, name);
    assertTrue(theme.load());
    assertEquals(60, theme.imageWidth);
    assertEquals(1, theme.getAnimation("highlight").getNumberOfFrames());
    assertEquals(2, IndicatorTheme.getThemes(host.app).size()); // zip themes need use_themes
    AppHost.buy("use_themes");
    // Buying use_themes lists the imported zip as a third theme.
    assertEquals(3, IndicatorTheme.getThemes(host.app).size());
    // themes left in the shared folder are taken in, whatever else lies there
    File shared = new File(Environment.getExternalStorageDirectory(), "JalroTra Indicator Themes");
    shared.mkdirs();
    new File(shared, "a").createNewFile();
    Files.write(new File(shared, "red.zip").toPath(), AppHost.themeZip("Red"));
    // red.zip from the shared folder is counted and the stray file a is not, giving 4.
    assertEquals(4, IndicatorTheme.getThemes(host.app).size());
    assertTrue(IndicatorTheme.deleteTheme(host.app, name));
    // The built-in touch theme cannot be deleted; only the imported zip can.
    assertFalse(IndicatorTheme.deleteTheme(host.app, "com.jalrotra.applocker.touch"));
  }

  @Test public void aBackgroundImageIsSavedAndLoaded() {
    ByteArrayOutputStream image = new ByteArrayOutputStream();
    // A 30 by 50 PNG is compressed into memory and fed to saveBackground as a stream.
    Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
    assertTrue(ThemeBackground.saveBackground(host.app, new ByteArrayInputStream(image.toByteArray())));
    // The background is read back under the name protectionOverlay.png, the file that
    // saveBackground is expected to write.
    ThemeBackground background = new ThemeBackground(host.app, "protectionOverlay.png");
    background.loadBackground();
    assertTrue(background.isLoaded());
    assertNotNull(background.getBitmap());
  }
}
