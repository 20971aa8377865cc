/*
 * Drives a cold start through LauncherActivity twice against the AppHost rule's application.
 * Before migrateVersion has run, the launcher must forward to SetupActivity, whose rendered text
 * names the app. After it has run, the launcher must forward to SettingsActivity, whose pager
 * holds one page per SettingsPages entry. Each page is then selected, queued work is run, and the
 * page's rendered output must contain its own title.
 */
package com.jalrotra.applocker;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import com.jalrotra.applocker.activity.LauncherActivity;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.activity.SetupActivity;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app started as the launcher starts it: the setup wizard on a first run, the settings tabs once setup is done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
  @Rule public AppHost host = new AppHost();

  @Test public void launcherOpensSetupThenSettings() throws Exception {
    Application app = host.app;
    assertTrue(app instanceof JalroTra);
    Activity setup = AppHost.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    assertTrue(setup instanceof SetupActivity);
    assertTrue(AppHost.show(setup, "setup").contains(app.getString(R.string.app_name)));

    SettingsStore.migrateVersion(app); // what the setup wizard's last page does
    SettingsActivity settings = (SettingsActivity) AppHost.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    String[] tabs = app.getResources().getStringArray(R.array.SettingsPages);
    assertEquals(tabs.length, settings.pager.getAdapter().getCount());
    for (int i = 0; i < tabs.length; i++) {
      // Passing false jumps straight to the page without a scroll, so AppHost.run only has to run
      // queued work before the page is captured.
      settings.pager.setCurrentItem(i, false);
      AppHost.run();
      assertTrue(AppHost.show(settings, "settings-" + i + "-" + tabs[i]).contains(tabs[i]));
    }
  }
}
