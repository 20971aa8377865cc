/*
 * Drives a home-screen widget from SmallWidgetProvider through a full on/off cycle of protection.
 * A custom shadow routes provider-wide widget updates to every widget instance, so the test can
 * re-read the widget's views after each click. Turning protection on takes one tap. Turning it off
 * opens an authentication screen and waits until the service reports the app's own package
 * unlocked.
 */
package com.jalrotra.applocker.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;
import android.view.View;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmallWidgetProviderTest.WidgetHost.class)
public class SmallWidgetProviderTest {
  /** The home screen: Robolectric's widget host, which also takes updates sent for the whole provider. */
  @Implements(AppWidgetManager.class)
  public static class WidgetHost extends ShadowAppWidgetManager {
    @Implementation protected void updateAppWidget(ComponentName provider, RemoteViews views) {
      // Looks up every widget id bound to the provider and sends the views to each of them, so an
      // update addressed to the provider reaches the widget made by createWidget and shows up in
      // getViewFor.
      updateAppWidget(getAppWidgetIds(provider), views);
    }
  }

  @Rule public AppHost host = new AppHost();

  @Test public void tapTurnsProtectionOnAndOffOnlyAfterTheAppsOwnUnlock() throws Exception {
    SettingsStore.migrateVersion(host.app);
    SettingsStore.setJalrotraEnabled(host.app, false);
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
    int widget = widgets.createWidget(SmallWidgetProvider.class, R.layout.small_widget);
    View view = widgets.getViewFor(widget);
    assertEquals(View.VISIBLE, view.findViewById(R.id.SmallWidgetIVIndicatorOff).getVisibility());

    // While off, a tap turns protection on straight away with no authentication step.
    view.findViewById(R.id.SmallWidgetRLRoot).performClick();
    AppHost.settle();
    assertTrue(SettingsStore.getJalrotraEnabled(host.app));
    BackgroundService service = AppHost.run();
    // Re-read because each widget update replaces the views, so the earlier View shows stale
    // state.
    view = widgets.getViewFor(widget);
    assertEquals(View.VISIBLE, view.findViewById(R.id.SmallWidgetIVIndicatorOn).getVisibility());

    // While on, a tap leaves the setting on and instead starts SettingsActivity with
    // authentication "disableService", and the service waits with unlockPending set.
    view.findViewById(R.id.SmallWidgetRLRoot).performClick();
    AppHost.settle();
    assertTrue(SettingsStore.getJalrotraEnabled(host.app));
    Intent opened = shadowOf(host.app).getNextStartedActivity();
    assertEquals("disableService", opened.getStringExtra("authentication"));
    SettingsActivity authentication = Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
    assertTrue(service.unlockPending);

    // Unlocking the app's own package completes the disable: the setting goes off, the
    // authentication screen finishes and the widget switches back to the off indicator.
    service.onPackageUnlocked(host.app.getPackageName());
    AppHost.settle();
    assertFalse(SettingsStore.getJalrotraEnabled(host.app));
    assertTrue(authentication.isFinishing());
    assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(R.id.SmallWidgetIVIndicatorOff).getVisibility());
  }
}
