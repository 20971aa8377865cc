/*
 * Sets up each test's process and drives it as the system would. install clears the singletons,
 * resets the store and fingerprint reader test state, grants the manifest's permissions and wires
 * bindService to a created BackgroundService. run, follow, press and choose then act on the
 * service or the screen and call settle, which waits until the AsyncTask pool and the main looper
 * are quiet and rethrows any background crash. The remaining helpers add other apps, stores,
 * purchases and theme files, or read and save what a screen shows.
 */
package com.jalrotra.applocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;
import com.android.vending.billing.PlayStoreStandIn;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.BillingHelper;
import com.jalrotra.applocker.storage.BillingHelper2;
import com.jalrotra.applocker.storage.FingerprintHelper;
import com.jalrotra.applocker.storage.CaldeRelFingerprintHelper;
import com.jalrotra.applocker.storage.SamsungFingerprintHelper;
import com.jalrotra.applocker.storage.FingerprintReader;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric as the app's host, used as a rule: what Android does at install and when the app starts or binds its
 * service. Robolectric keeps static fields from test to test; a new process has none, so the app's singletons and
 * the stand-ins' state are cleared first.
 */
public final class AppHost extends ExternalResource {
  /**
   * Static so that run can send start commands to the same instance whose binder install
   * registered, and after can destroy it.
   */
  static ServiceController<BackgroundService> service;
  /** The pool the app's AsyncTasks run on, watched by settle(). */
  static final ThreadPoolExecutor tasks = new ThreadPoolExecutor(8, 8, 1, java.util.concurrent.TimeUnit.SECONDS, new java.util.concurrent.LinkedBlockingQueue<Runnable>(), work -> {
    // Each pool thread stores an uncaught exception in crash, so the next settle fails the test
    // with it.
    Thread thread = new Thread(work);
    thread.setUncaughtExceptionHandler((t, e) -> crash = e);
    return thread;
  });
  /** An exception that escaped a background task: on a device the app would have crashed. */
  static volatile Throwable crash;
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
    // Every listed class must declare a static field named instance, or setStaticField fails; a
    // new singleton holder belongs in this list too.
    for (Class<?> type : new Class<?>[] {SettingsDatabaseHelper.class, BackgroundServiceHolder.class, FingerprintReader.class,
        FingerprintHelper.class, CaldeRelFingerprintHelper.class, SamsungFingerprintHelper.class, BillingHelper.class, BillingHelper2.class}) {
      ReflectionHelpers.setStaticField(type, "instance", null);
    }
    ReflectionHelpers.setStaticField(BillingHelper.class, "billingService", null);
    PlayStoreStandIn.reset();
    SamsungStoreStandIn.reset();
    // Sets the fingerprint reader test state with both of its flags false before any helper is
    // built.
    SpassFingerprint.standInReader(false, false);
    // AsyncTasks then run on tasks, the pool that settle watches, instead of Robolectric's own
    // executor.
    ShadowPausedAsyncTask.overrideExecutor(tasks);
    Application app = RuntimeEnvironment.getApplication();
    // Reads the permissions from the app's own manifest, so one added there is granted here
    // without any change.
    String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
    shadowOf(app).grantPermissions(asked);
    ShadowSettings.setCanDrawOverlays(true);
    // Android tells a connection it is lost only when the service dies, not when the app unbinds.
    shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    // The device's Settings app answers the usage-access screen.
    ComponentName usageAccess = new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
    IntentFilter usageAccessFilter = new IntentFilter(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
    usageAccessFilter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(usageAccess);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(usageAccess, usageAccessFilter);
    // Created once per install, and its onBind binder is registered for the explicit bind intent,
    // so the app's bindService reaches this very instance.
    service = Robolectric.buildService(BackgroundService.class).create();
    Intent bind = new Intent(app, BackgroundService.class);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, BackgroundService.class), service.get().onBind(bind));
    return app;
  }

  /** Installs another app with these activities (names may be relative, as a manifest writes them). */
  public static void installApp(String packageName, String label, String... activities) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    info.applicationInfo.nonLocalizedLabel = label;
    info.activities = new ActivityInfo[activities.length];
    for (int i = 0; i < activities.length; i++) {
      info.activities[i] = new ActivityInfo();
      info.activities[i].name = activities[i];
      info.activities[i].packageName = packageName;
      info.activities[i].applicationInfo = info.applicationInfo;
    }
    // Registered with the shared package manager, so the app sees the package in its package
    // queries.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Installs a store app whose billing service answers the given bind action. */
  public static <T extends android.app.Service> T installStore(Class<T> store, String storePackage, String action) {
    Application app = RuntimeEnvironment.getApplication();
    T service = Robolectric.buildService(store).create().get();
    ComponentName component = new ComponentName(storePackage, store.getName());
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
    shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(action));
    // Matches only an intent that carries exactly this action and this package.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(storePackage), component, service.onBind(null));
    return service;
  }

  /** A purchase paid at the Play store stand-in, then checked by the app as its premium page checks it. */
  public static void buy(String key) {
    // The purchase is recorded before the app binds, and settle lets the bind and its connection
    // callback run, so isPurchased queries a connected service.
    installStore(PlayStoreStandIn.class, "com.android.vending", "com.android.vending.billing.InAppBillingService.BIND");
    PlayStoreStandIn.completePurchase(BillingHelper.withPackagePrefix(key));
    BillingHelper billing = BillingHelper.getInstance(RuntimeEnvironment.getApplication());
    billing.bindBillingService();
    settle();
    billing.isPurchased(BillingHelper.withPackagePrefix(key));
  }

  /** An indicator theme file as theme makers ship it: theme_conf.xml and one coloured PNG frame an animation. */
  public static byte[] themeZip(String name) throws Exception {
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
      zip.putNextEntry(new java.util.zip.ZipEntry("theme_conf.xml"));
      zip.write(("<theme:theme xmlns:theme=\"http://jalrotra.com/theme\">"
          + "<theme:meta-data name=\"" + name + "\" version=\"2\" developer=\"Tester\" iconName=\"icon\" imageWidth=\"60\" imageHeight=\"60\"/>"
          + "<theme:highlight name=\"glow\" amount=\"1\" duration=\"100\"/><theme:mismatch name=\"red\" amount=\"1\" duration=\"100\"/>"
          + "<theme:scan name=\"glow\" amount=\"1\" duration=\"100\"/><theme:succeed name=\"green\"/><theme:default name=\"icon\"/></theme:theme>").getBytes("UTF-8"));
      // Each animation declares amount 1 and its single frame is stored under the name plus _1;
      // succeed and default name single images stored under the plain name.
      String[][] frames = {{"glow_1", "#2196F3"}, {"red_1", "#F44336"}, {"green", "#4CAF50"}, {"icon", "#9E9E9E"}};
      for (String[] frame : frames) {
        zip.putNextEntry(new java.util.zip.ZipEntry(frame[0] + ".png"));
        // Small solid 8 by 8 images, written as PNG straight into the open zip entry.
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(android.graphics.Color.parseColor(frame[1]));
        image.compress(Bitmap.CompressFormat.PNG, 100, zip);
      }
    }
    return bytes.toByteArray();
  }

  /** Runs the start commands the app sent its service, and what they posted to the main thread. */
  public static BackgroundService run() {
    Application app = RuntimeEnvironment.getApplication();
    // Only start intents aimed at BackgroundService become start commands, with flags 0 and start
    // id 1; every other started-service intent is taken off the queue and dropped.
    for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
      if (started.getComponent() != null && BackgroundService.class.getName().equals(started.getComponent().getClassName())) service.startCommand(0, 1);
    }
    settle();
    return service.get();
  }

  /** Lets the app's background tasks finish and runs what they posted to the main thread. */
  public static void settle() {
    // At most 500 rounds with 10 ms sleeps, so after at least five seconds of busy work it returns
    // without error. A crash is checked before each round and cleared once thrown, so a later test
    // does not meet it again.
    for (int i = 0; i < 500; i++) {
      if (crash != null) {
        Throwable crashed = crash;
        crash = null;
        throw new AssertionError("the app crashed on a background thread", crashed);
      }
      ShadowLooper.idleMainLooper();
      // Quiet means no task running, none queued and nothing due on the main looper.
      if (tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) return;
      // An interrupt ends the wait early without failing.
      try { Thread.sleep(10); } catch (InterruptedException e) { return; }
    }
  }

  /** Starts the activity that the given one started, as the system would. */
  public static Activity follow(Activity from) throws Exception {
    // The given activity must have started one. Its component names the class to build, setup
    // takes it through to resumed, and run then handles any service starts it caused.
    Intent next = shadowOf(from).getNextStartedActivity();
    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    Activity opened = Robolectric.buildActivity(type, next).setup().get();
    run();
    return opened;
  }

  /** Taps a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog on screen. */
  public static void press(int button) {
    ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(button).performClick();
    // Lets the work started by the button finish before the test reads any state.
    settle();
  }

  /** Taps the item with this title in the pop-up menu on screen. */
  public static void choose(String title) {
    // Uses the latest pop-up window and the first ListView in its content; an absent title raises
    // an AssertionError rather than clicking nothing.
    android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    android.widget.ListView list = find(popup.getContentView(), android.widget.ListView.class);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
        list.performItemClick(null, i, i);
        settle();
        return;
      }
    }
    throw new AssertionError("no menu item " + title);
  }

  /**
   * Depth-first in child order, checking each view before its children; gives the first match, or
   * null.
   */
  static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) return type.cast(view);
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  /** The text of every TextView that shows on the screen, in layout order. */
  public static String text(View view) {
    // A hidden view, or one with no visible area, drops its whole subtree, so text scrolled out of
    // sight is left out.
    if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return "";
    StringBuilder out = new StringBuilder();
    // Each non-empty text ends with a newline, and a view's own text comes before that of its
    // children.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
    }
    return out.toString();
  }

  /** Draws the activity's window into target/screens/name.png and prints its visible text. */
  public static String show(Activity activity, String name) throws Exception {
    View root = activity.getWindow().getDecorView();
        // A fixed 720 by 1280 canvas whatever the window's size, so content beyond it is clipped
        // at the edges.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The folder is resolved against the working directory the tests run in.
    new File("target/screens").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    String text = text(root);
    System.out.println("== " + name + " (target/screens/" + name + ".png)\n" + text);
    return text;
  }
}
