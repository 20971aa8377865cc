/*
 * Tests the apps page of the settings screen at pager index 0, using two installed apps: Mail with
 * two activities and Bank with one. The shown helper joins the adapter's labels with spaces. card
 * finds the row of a given label, and menu fires a toolbar item the way the options panel would.
 * Tests switch between the protected and unprotected lists with the add button, select rows by
 * long press, and check both the list and the stored state in ProtectedAppDao and
 * ProtectedActivityDao. Each change is followed by AppHost.settle() before anything is read.
 */
package com.jalrotra.applocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.AppActivity;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.adapters.AppEntry;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {
  @Rule public AppHost host = new AppHost();
  SettingsActivity settings;
  SettingsAppsFragment apps;

  @Before public void installed() {
    AppHost.installApp("com.example.mail", "Mail", ".Inbox", "com.example.mail.Compose");
    AppHost.installApp("com.example.bank", "Bank", "com.example.bank.Login");
    SettingsStore.migrateVersion(host.app);
    SettingsStore.migrateVersion(host.app);
    open();
  }

  void open() {
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppHost.run();
    apps = (SettingsAppsFragment) settings.pagerAdapter.getItem(0);
    settings.pager.setCurrentItem(0); // the screen opens on its home page
  }

  /**
   * Gives an empty string when the adapter is still null, so a page that has loaded nothing reads
   * as an empty list.
   */
  String shown() {
    StringBuilder labels = new StringBuilder();
    for (int i = 0; apps.adapter != null && i < apps.adapter.getCount(); i++) labels.append(((AppEntry) apps.adapter.getItem(i)).getLabel()).append(' ');
    return labels.toString().trim();
  }

  /**
   * The label must be in the adapter. The loop has no upper bound and only stops on a match. The
   * returned view is the row's content holder, freshly inflated by getView.
   */
  View card(String label) {
    int position = 0;
    while (!((AppEntry) apps.adapter.getItem(position)).getLabel().equals(label)) position++;
    return apps.adapter.getView(position, null, apps.listView).findViewById(R.id.SettingsAppSListViewItemRLContentHolder);
  }

  /**
   * Passing FEATURE_OPTIONS_PANEL makes the activity handle the item as if it came from the
   * toolbar menu.
   */
  void menu(int item) {
    settings.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, settings.toolbar.getMenu().findItem(item));
    AppHost.settle();
  }

  @Test public void protectAndUnprotectAppsBySelection() {
    assertEquals("", shown());
    assertEquals(host.app.getString(R.string.SettingsAppsNoProtectedApps), apps.messageView.getText().toString());
    apps.addButton.performClick();
    AppHost.settle();
    // The add button switches to the unprotected apps. The expected order, Bank,
    // com.android.settings, Mail, is what a case-insensitive sort by label gives; a plain
    // character order would put com.android.settings last.
    assertEquals("Bank com.android.settings Mail", shown());

    // A long press starts selection mode, and the action bar title counts the selected rows.
    card("Mail").performLongClick();
    assertTrue(apps.selectionMode);
    assertEquals("1 selected", settings.getSupportActionBar().getTitle().toString());
    // Protecting Mail must protect both of its activities and drop it from the unprotected list.
    menu(R.id.SettingsAppsMenuAdd);
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.mail", "com.example.mail.Inbox"));
    assertTrue(ProtectedActivityDao.isActivityProtected(host.app, "com.example.mail", "com.example.mail.Compose"));
    assertEquals("Bank com.android.settings", shown());

    // A second press on the add button switches back to the protected list, which now holds only
    // Mail.
    apps.addButton.performClick();
    AppHost.settle();
    assertEquals("Mail", shown());
    card("Mail").performLongClick();
    // Removing must clear the app entry and its activity entries too.
    menu(R.id.SettingsAppsMenuRemove);
    assertFalse(ProtectedAppDao.isProtected(host.app, "com.example.mail"));
    assertFalse(ProtectedActivityDao.isActivityProtected(host.app, "com.example.mail", "com.example.mail.Inbox"));
  }

  @Test public void searchFiltersByLabelOrPackage() {
    apps.addButton.performClick();
    AppHost.settle();
    // "MAI" matches the label Mail, so the match ignores case. "example.bank" matches only on
    // package, so both label and package are searched.
    apps.searchView.setQuery("MAI", false);
    AppHost.settle();
    assertEquals("Mail", shown());
    apps.searchView.setQuery("example.bank", false);
    AppHost.settle();
    assertEquals("Bank", shown());
    apps.searchView.setQuery("zzz", false);
    AppHost.settle();
    // When nothing matches, the message is the string resource with its //searchText// placeholder
    // replaced by the query.
    assertEquals(host.app.getString(R.string.SettingsAppsNoSearchUnprotectedApps).replace("//searchText//", "zzz"), apps.messageView.getText().toString());
  }

  @Test public void addButtonHidesWhileTheListScrollsDown() {
    // Thirty extra apps make the list long enough to scroll to row 12.
    for (int i = 0; i < 30; i++) AppHost.installApp("com.example.app" + i, "App " + i, ".Main");
    open();
    apps.addButton.performClick();
    AppHost.settle();
    ListView list = apps.listView;
    list.setSelection(12);
    // Advances the main looper by a second so the button's hide or show runs before the flag is
    // read.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertFalse(apps.addButtonShown);
    list.setSelection(0);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertTrue(apps.addButtonShown);
  }

  /**
   * Protects Bank straight in the DAO, then reloads the list so its card exists.
   */
  @Test public void aCardOpensTheAppsScreenOnceUntilItsResultComesBack() {
    ProtectedAppDao.addApp(host.app, "com.example.bank");
    apps.loadApps();
    AppHost.settle();
    card("Bank").performClick();
    Intent opened = shadowOf(settings).getNextStartedActivityForResult().intent;
    assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
    assertEquals("com.example.bank", opened.getStringExtra("packageName"));
    // While the first AppActivity is still awaiting its result, a second tap must start nothing.
    card("Bank").performClick();
    assertNull(shadowOf(settings).getNextStartedActivityForResult());
    assertTrue(apps.isValid()); // the settings screen stays while the app's screen is open

    // After a result with code 0, the card can open the app's screen again.
    shadowOf(settings).receiveResult(opened, 0, new Intent());
    card("Bank").performClick();
    opened = shadowOf(settings).getNextStartedActivityForResult().intent;
    // A result with code 2 must move the pager to the purchase page at index 5.
    shadowOf(settings).receiveResult(opened, 2, new Intent());
    assertEquals(5, settings.pager.getCurrentItem());
  }
}
