/*
 * Checks CaldeRelHelper against a scanner service registered with Robolectric's package manager.
 * The setup makes the device look equipped and the user enrolled, and it lets the scanner service
 * answer the verification and cancel actions. Each test starts a verification, answers it through
 * the messenger carried in the start intent, and then reads the boolean results and the timeout
 * count that the callbacks from start record.
 */
package com.calderel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CaldeRelHelperTest {
  Application app;
  /**
   * Every verification result in arrival order, kept across restarts within one test.
   */
  final List<Boolean> results = new ArrayList<>();
  int timeouts;

  /**
   * Each step here is a condition the helper checks: the refusal test undoes the enrol setting and
   * the shared library list to make it throw.
   */
  @Before public void scanner() throws Exception {
    app = RuntimeEnvironment.getApplication();
    shadowOf(app.getPackageManager()).addSystemSharedLibraryName("com.pantech.device.fingerprint");
    shadowOf(app).grantPermissions("com.pantech.fingerprint.security");
    Settings.Secure.putInt(app.getContentResolver(), "calderel_enroll", 1);
    ComponentName scanner = new ComponentName("com.pantech.fingerprint", "com.pantech.fingerprint.ScanService");
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(scanner);
    for (String action : new String[] {"btp.intent.action.verification", "btp.intent.action.cancel"}) {
      shadowOf(app.getPackageManager()).addIntentFilterForService(scanner, new IntentFilter(action));
    }
  }

  CaldeRelHelper start() throws Exception {
    CaldeRelHelper helper = new CaldeRelHelper(app);
    helper.setListener(() -> timeouts++);
    helper.startVerification(results::add);
    return helper;
  }

  /**
   * Takes the next started service intent, so replies must follow the order in which the helper
   * starts services; the outcome travels as arg1 of a message with what 4100, and the main looper
   * is idled so the helper's handler runs before the asserts.
   */
  void reply(int arg1) throws Exception {
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals("btp.intent.action.verification", started.getAction());
    ((Messenger) started.getParcelableExtra("callbackMessenger")).send(Message.obtain(null, 4100, arg1, 0));
    ShadowLooper.idleMainLooper();
  }

  @Test public void successCallsBackTrueAndStopsTheScan() throws Exception {
    start();
    reply(0);
    assertEquals(List.of(true), results);
    assertEquals("btp.intent.action.verification", shadowOf(app).getNextStoppedService().getAction());
  }

  /**
   * Outcome 3 gives false, and then a cancel is started before the new verification, which the
   * second reply confirms by its action.
   */
  @Test public void failureCallsBackFalseAndScansAgain() throws Exception {
    start();
    reply(3);
    assertEquals(List.of(false), results);
    assertEquals("btp.intent.action.cancel", shadowOf(app).getNextStartedService().getAction());
    reply(0);
    assertEquals(List.of(false, true), results);
  }

  /**
   * The timeout fires after more than 29 seconds and no later than 31, counted from start.
   */
  @Test public void timeoutReachesTheListener() throws Exception {
    start();
    ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
    assertEquals(0, timeouts);
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertEquals(1, timeouts);
  }

  /**
   * A restart at 20 seconds followed by 20 more makes 40 from the first start with no timeout, so
   * the first timer was dropped; at 31 seconds after the restart it fires exactly once.
   */
  @Test public void startingAgainCountsTheTimeoutFromTheNewStart() throws Exception {
    CaldeRelHelper helper = start();
    ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    helper.startVerification(results::add);
    ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    assertEquals(0, timeouts);
    ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
    assertEquals(1, timeouts);
  }

  /**
   * The enrol setting is checked when verification starts, while the shared library is checked
   * already in the constructor.
   */
  @Test public void unsupportedDeviceOrUnenrolledUserIsRefused() throws Exception {
    Settings.Secure.putInt(app.getContentResolver(), "calderel_enroll", 0);
    try { start(); fail(); } catch (UnsupportedOperationException expected) { }
    shadowOf(app.getPackageManager()).clearSystemSharedLibraryNames();
    try { new CaldeRelHelper(app); fail(); } catch (IllegalAccessException expected) { }
  }
}
