package com.jalrotra.applocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.AsyncTask;
import android.os.Looper;
import com.android.vending.billing.PlayStoreStandIn;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.BillingHelper;
import com.jalrotra.applocker.storage.BillingHelper2;
import com.jalrotra.applocker.storage.FingerprintHelper;
import com.jalrotra.applocker.storage.FingerprintHelper2;
import com.jalrotra.applocker.storage.FingerprintHelper3;
import com.jalrotra.applocker.storage.FingerprintManager2;
import com.jalrotra.applocker.storage.SettingsDatabaseHelper;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.sec.android.iap.SamsungStoreStandIn;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.rules.ExternalResource;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric as the app's host, used as a rule: what Android does at install and when the app starts or binds its
 * service. Robolectric keeps static fields from test to test; a new process has none, so the app's singletons and
 * the stand-ins' state are cleared first.
 */
public final class AppHost extends ExternalResource {
  static ServiceController<BackgroundService> service;
  public Application app;

  @Override protected void before() throws Exception {
    app = install();
  }

  /** The process ends: the service stops, and with it its monitor thread. */
  @Override protected void after() {
    service.destroy();
  }

  /** Installs the app as a target-22 app is installed: every permission its manifest asks for is granted. */
  public static Application install() throws Exception {
    for (Class<?> type : new Class<?>[] {SettingsDatabaseHelper.class, BackgroundServiceHolder.class, FingerprintManager2.class,
        FingerprintHelper.class, FingerprintHelper2.class, FingerprintHelper3.class, BillingHelper.class, BillingHelper2.class}) {
      ReflectionHelpers.setStaticField(type, "instance", null);
    }
    ReflectionHelpers.setStaticField(BillingHelper.class, "billingService", null);
    PlayStoreStandIn.reset();
    SamsungStoreStandIn.reset();
    SpassFingerprint.standInReader(false, false);
    Application app = RuntimeEnvironment.getApplication();
    String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
    shadowOf(app).grantPermissions(asked);
    ShadowSettings.setCanDrawOverlays(true);
    // The device's Settings app answers the usage-access screen.
    ComponentName usageAccess = new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
    IntentFilter usageAccessFilter = new IntentFilter(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
    usageAccessFilter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(usageAccess);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(usageAccess, usageAccessFilter);
    service = Robolectric.buildService(BackgroundService.class).create();
    Intent bind = new Intent(app, BackgroundService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, BackgroundService.class), service.get().onBind(bind));
    return app;
  }

  /** Runs the start commands the app sent its service, and what they posted to the main thread. */
  public static BackgroundService run() {
    Application app = RuntimeEnvironment.getApplication();
    for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
      if (BackgroundService.class.getName().equals(started.getComponent().getClassName())) service.startCommand(0, 1);
    }
    settle();
    return service.get();
  }

  /** Lets the app's background tasks finish and runs what they posted to the main thread. */
  public static void settle() {
    ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    for (int i = 0; i < 500; i++) {
      ShadowLooper.idleMainLooper();
      if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) return;
      try { Thread.sleep(10); } catch (InterruptedException e) { return; }
    }
  }

  /** Starts the activity that the given one started, as the system would. */
  public static Activity follow(Activity from) throws Exception {
    Intent next = shadowOf(from).getNextStartedActivity();
    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    Activity opened = Robolectric.buildActivity(type, next).setup().get();
    run();
    return opened;
  }

  /** The text of every TextView that shows on the screen, in layout order. */
  public static String text(View view) {
    if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return "";
    StringBuilder out = new StringBuilder();
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
    }
    return out.toString();
  }

  /** Draws the activity's window into target/screens/name.png and prints its visible text. */
  public static String show(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    new File("target/screens").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    String text = text(root);
    System.out.println("== " + name + " (target/screens/" + name + ".png)\n" + text);
    return text;
  }
}
