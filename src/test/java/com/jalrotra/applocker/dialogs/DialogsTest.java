package com.jalrotra.applocker.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.AppActivity;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.adapters.AppInfo;
import com.jalrotra.applocker.adapters.FileEntry;
import com.jalrotra.applocker.adapters.LocationItem;
import com.jalrotra.applocker.service.AccessibilityService;
import com.jalrotra.applocker.storage.IndicatorTheme;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.Sha1Hasher;
import com.jalrotra.applocker.storage.SettingsStore;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
  @Rule public AppHost host = new AppHost();
  SettingsActivity settings;

  @Before public void setupDone() {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    AppHost.installApp("com.example.bank", "Bank", ".Login", "com.example.bank.Transfer");
  }

  /**
   * Builds a new SettingsActivity on every call and keeps it in settings, which row also uses as
   * its parent's context.
   */
  SettingsActivity settingsTab(int tab) {
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppHost.run();
    settings.pager.setCurrentItem(tab);
    AppHost.settle();
    return settings;
  }

  void tap(android.app.Activity screen, int row) {
    screen.findViewById(row).performClick();
    AppHost.settle();
  }

  AlertDialog shown() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  /** The list row at this position in the dialog on screen, in a parent as on screen. */
  View row(AlertDialog dialog, int position, int root) {
    // Falls back to the application context when no settings screen has been opened, as in the
    // AppActivity test.
    android.widget.FrameLayout parent = new android.widget.FrameLayout(settings != null ? settings : host.app);
    // With no view to reuse, the adapter builds a new row for the position with its listeners
    // bound; root selects the clickable container inside that row.
    View row = dialog.getListView().getAdapter().getView(position, null, parent);
    parent.addView(row);
    return row.findViewById(root);
  }

  void check(int position, int root) {
    row(shown(), position, root).performClick();
  }

  @Test public void whatToProtectListsTheAppsScreensAndSavesTheChecked() {
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    ProtectedActivityDao.addActivity(host.app, "com.example.bank", "com.example.bank.Login");
    ProtectedActivityDao.addActivity(host.app, "com.example.bank", "com.example.bank.Transfer");
    AccessibilityServiceInfo ours = new AccessibilityServiceInfo();
    ours.setComponentName(new ComponentName(host.app, AccessibilityService.class));
    // The app's own AccessibilityService is reported as enabled before the screen opens.
    shadowOf((AccessibilityManager) host.app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(Collections.singletonList(ours));
    AppActivity screen = Robolectric.buildActivity(AppActivity.class, new Intent(host.app, AppActivity.class).putExtra("packageName", "com.example.bank")).setup().get();
    tap(screen, R.id.SettingsAppActivityRLWhatToProtectHolder);
    ListAdapter rows = shown().getListView().getAdapter();
    assertEquals(2, rows.getCount());
    // The Transfer row is located by its class name rather than assumed to sit at a fixed
    // position.
    int transfer = ((AppInfo) rows.getItem(0)).getClassName().endsWith("Transfer") ? 0 : 1;
    // Both activities start protected, so one click unchecks Transfer, and the positive button
    // saves Login alone.
    check(transfer, R.id.SettingsActivitiesListViewItemRLRoot);
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.bank", "com.example.bank.Login"));
    assertFalse(ProtectedActivityDao.isActivityProtected(host.app, "com.example.bank", "com.example.bank.Transfer"));

    // For a package that is not installed, showing the dialog leaves neither the loading dialog
    // nor the list on screen. A package with no activities still gets its list, just empty.
    ActivitiesDialog gone = new ActivitiesDialog(screen, "com.example.gone");
    gone.show();
    AppHost.settle();
    assertFalse(gone.loadingDialog.isShowing());
    assertFalse(gone.listDialog.isShowing());
    AppHost.installApp("com.example.empty", "Empty");
    ActivitiesDialog empty = new ActivitiesDialog(screen, "com.example.empty");
    empty.show();
    AppHost.settle();
    assertTrue(empty.listDialog.isShowing());
    assertEquals(0, empty.items.size());
  }

  @Test public void trustedPlacesOfferNetworksPairedAndNearbyDevicesAndSaveTheChecked() {
    AppHost.buy("location_base_security");
    WifiConfiguration home = new WifiConfiguration();
    // WifiConfiguration holds the SSID in quotes, and the stored key keeps them: wifi:: followed
    // by the quoted name.
    home.SSID = "\"home\"";
    ((WifiManager) host.app.getSystemService(Context.WIFI_SERVICE)).addNetwork(home);
    BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    shadowOf(bluetooth).setEnabled(true);
    BluetoothDevice car = bluetooth.getRemoteDevice("00:11:22:33:44:55");
    // The home network, the one paired device and one scanned LE device below make three rows.
    shadowOf(bluetooth).setBondedDevices(Collections.singleton(car));
    settingsTab(1);
    tap(settings, R.id.SettingsSettingsRLSafeLocationsHolder);
    ShadowBluetoothLeScanner scanner = Shadow.extract(bluetooth.getBluetoothLeScanner());
    // Opening the dialog starts an LE scan; the test takes its callback and reports one result for
    // a second address, with rssi -50, no scan record and timestamp 0.
    ScanCallback scan = scanner.getScanCallbacks().iterator().next();
    BluetoothDevice tag = bluetooth.getRemoteDevice("AA:BB:CC:DD:EE:FF");
    scan.onScanResult(ScanSettingsCallbackType(), new ScanResult(tag, null, -50, 0));
    ListAdapter rows = shown().getListView().getAdapter();
    assertEquals(3, rows.getCount());
    for (int i = 0; i < rows.getCount(); i++) {
      // Every row except the LE one is checked, so the saved set holds the network and the paired
      // device as type::id entries and not the scanned tag.
      if (!((LocationItem) rows.getItem(i)).getType().equals("bluetoothle")) check(i, R.id.SettingsLocationsListViewItemRLRoot);
    }
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertTrue(SettingsStore.getSafeLocations(host.app).contains("wifi::\"home\""));
    assertTrue(SettingsStore.getSafeLocations(host.app).contains("bluetooth::00:11:22:33:44:55"));
    assertFalse(SettingsStore.getSafeLocations(host.app).contains("bluetoothle::AA:BB:CC:DD:EE:FF"));
  }

  /**
   * The match-all callback type that the scan result above is delivered with.
   */
  static int ScanSettingsCallbackType() {
    return android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
  }

  @Test public void withNothingToOfferTrustedPlacesSaySo() {
    AppHost.buy("location_base_security");
    settingsTab(1);
    tap(settings, R.id.SettingsSettingsRLSafeLocationsHolder);
    // With no network, paired device or scan result to offer, the dialog is dismissed and a
    // snackbar with the empty message becomes the coordinator layout's last child.
    assertFalse(shown().isShowing());
    View snackbar = settings.coordinatorLayout.getChildAt(settings.coordinatorLayout.getChildCount() - 1);
    assertTrue(AppHost.text(snackbar).contains(host.app.getString(R.string.SettingsSettingsDialogLocationsSnackbarEmpty)));
  }

  @Test public void specificFingersComeFromTheSamsungReaderAndAreStored() {
    // The SpassFingerprint reader is given two registered fingers, indices 1 and 2 with their
    // labels.
    SpassFingerprint.standInReader(true, true);
    SpassFingerprint.standInRegister(1, "Thumb");
    SpassFingerprint.standInRegister(2, "Index");
    AppHost.buy("specific_fingers");
    settingsTab(1);
    tap(settings, R.id.SettingsSettingsRLSpecificFingersHolder);
    ListAdapter rows = shown().getListView().getAdapter();
    assertEquals(2, rows.getCount());
    // Index is found by its label; checking it and saving stores its index 2 and nothing else.
    check(((com.jalrotra.applocker.adapters.FingerItem) rows.getItem(0)).getLabel().equals("Index") ? 0 : 1, R.id.SettingsSpecificFingersListViewItemRLRoot);
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(Collections.singletonList(2), SettingsStore.getSpecificFingers(host.app));
  }

  @Test public void aCustomTimeoutInMinutesThatIgnoresTheScreenLock() {
    settingsTab(1);
    tap(settings, R.id.SettingsSettingsRLTimeoutHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuTimeoutICustom));
    ((SeekBar) shown().findViewById(R.id.SettingsDialogTimeoutSeekBar)).setProgress(5);
    shown().findViewById(R.id.SettingsDialogTimeoutTVType).performClick();
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuTimeoutDialogIMinutes));
    shown().findViewById(R.id.SettingsDialogTimeoutCBIgnoreScreenLock).performClick();
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(-300, SettingsStore.getTimeout(host.app));
    assertTrue(((TextView) settings.findViewById(R.id.SettingsSettingsTVTimeoutDesc)).getText().toString().contains("5 minutes"));
  }

  @Test public void theBackupPasswordMustBeTypedTwiceAlike() {
    settingsTab(1);
    tap(settings, R.id.SettingsSettingsRLAlternativePasswordHolder);
    AlertDialog dialog = shown();
    TextView first = dialog.findViewById(R.id.SettingsDialogAlternativePasswordTIETNewPassword);
    TextView second = dialog.findViewById(R.id.SettingsDialogAlternativePasswordTIETConfirmNewPassword);
    // The positive button stays disabled while the fields are empty, differ, or one is a prefix of
    // the other, and becomes usable once both read abcd.
    assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    first.setText("abcd");
    second.setText("abce");
    assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    second.setText("abc");
    assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    second.setText("abcd");
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    // The password is stored as its SHA-1 hex string and flagged as not a PIN.
    assertEquals(Sha1Hasher.sha1Hex("abcd"), SettingsStore.getAlternativePassword(host.app));
    assertFalse(SettingsStore.getAlternativepasswordIsPin(host.app));
  }

  @Test public void theBackgroundColourIsPickedWithAPreview() {
    AppHost.buy("use_themes");
    settingsTab(2);
    tap(settings, R.id.SettingsThemesRLBackgroundThemeHolder);
    AppHost.choose(host.app.getString(R.string.SettingsSettingsMenuBackgroundThemeIColor));
    ((SeekBar) shown().findViewById(R.id.SettingsDialogBackgroundThemeSRed)).setProgress(255);
    ((SeekBar) shown().findViewById(R.id.SettingsDialogBackgroundThemeSGreen)).setProgress(0);
    ((SeekBar) shown().findViewById(R.id.SettingsDialogBackgroundThemeSBlue)).setProgress(0);
    // Red 255 with green and blue at 0 shows as opaque 0xFFFF0000 in the preview and is saved as
    // #FF0000, without the alpha byte.
    assertEquals(0xFFFF0000, ((android.graphics.drawable.ColorDrawable) shown().findViewById(R.id.SettingsDialogBackgroundThemeVColor).getBackground()).getColor());
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertEquals("#FF0000", SettingsStore.getBackgroundTheme(host.app));
  }

  @Test public void indicatorThemesAreChosenAndImportedOnesDeletedButNotTheBuiltIns() throws Exception {
    AppHost.buy("use_themes");
    // importTheme returns the name the theme is stored under in IndicatorThemes; three rows means
    // two built-in themes plus the imported one.
    String imported = IndicatorTheme.importTheme(host.app, new ByteArrayInputStream(AppHost.themeZip("Blue Rings")));
    settingsTab(2);
    tap(settings, R.id.SettingsThemesRLIndicatorThemeHolder);
    ListAdapter rows = shown().getListView().getAdapter();
    assertEquals(3, rows.getCount());
    int blue = 0;
    while (!((FileEntry) rows.getItem(blue)).getPackageName().equals(imported)) blue++;
    check(blue, R.id.SettingsIndicatorThemeListViewItemRLRoot);
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(imported, SettingsStore.getIndicatorTheme(host.app));

    tap(settings, R.id.SettingsThemesRLIndicatorThemeHolder);
    AlertDialog list = shown();
    // Picks a row that is not the imported one: 1 if the imported theme sits at 0, otherwise 0.
    row(list, blue == 0 ? 1 : 0, R.id.SettingsIndicatorThemeListViewItemRLRoot).performLongClick();
    assertSame(list, shown()); // a built-in theme offers no delete
    // Long-pressing the imported theme opens a confirmation, and accepting it deletes the theme's
    // folder.
    row(list, blue, R.id.SettingsIndicatorThemeListViewItemRLRoot).performLongClick();
    assertNotSame(list, shown());
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertFalse(new File(host.app.getFilesDir(), "IndicatorThemes/" + imported).exists());
  }

  @Test public void theThreeTextsAreWrittenInTheirDialogs() {
    AppHost.buy("use_themes");
    AppHost.buy("protect_notifications");
    settingsTab(2);
    tap(settings, R.id.SettingsThemesRLLockscreenTextHolder);
    ((TextView) shown().findViewById(R.id.SettingsDialogLockscreenTextTIET)).setText("Hands off");
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertEquals("Hands off", SettingsStore.getLockscreenText(host.app));

    tap(settings, R.id.SettingsThemesRLOngoingNotificationTextHolder);
    ((TextView) shown().findViewById(R.id.SettingsDialogOngoingNotificationTextTIETEnabled)).setText("Watching");
    ((TextView) shown().findViewById(R.id.SettingsDialogOngoingNotificationTextTIETDisabled)).setText("Sleeping");
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    // The enabled and disabled texts are each prefixed with // and joined with :::.
    assertEquals("//Watching:::" + "//Sleeping", SettingsStore.getOngoingNotificationText(host.app));

    tap(settings, R.id.SettingsThemesRLProtectedNotificationTextHolder);
    ((TextView) shown().findViewById(R.id.SettingsDialogProtectedNotificationTextTIET)).setText("Hidden");
    AppHost.press(AlertDialog.BUTTON_POSITIVE);
    assertEquals("Hidden", SettingsStore.getProtectedNotificationText(host.app));
  }

  @Test public void theChangeLogShowsAllReleasesOrOnlyTheNewOnes() {
    settingsTab(3);
    // true asks for the whole release history and false only for releases newer than the last one
    // seen, so the older entry is left out after setup.
    assertTrue(new ChangeLogDialog(settings, true).buildHtml().contains("3.9.5"));
    assertFalse(new ChangeLogDialog(settings, false).buildHtml().contains("3.9.5"));
  }

  @Test public void aCancelledConfirmationChangesNothing() {
    settingsTab(1);
    tap(settings, R.id.SettingsSettingsRLOngoingNotificationHolder);
    // Cancelling the confirmation leaves the hide-notification setting false and its switch still
    // checked.
    shown().cancel();
    AppHost.settle();
    assertFalse(SettingsStore.getHideNotification(host.app));
    assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.SettingsSettingsSOngoingNotification)).isChecked());
  }
}
