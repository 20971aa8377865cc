package com.jalrotra.applocker.storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import com.jalrotra.applocker.AppHost;
import com.samsung.android.sdk.pass.SpassFingerprint;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FingerprintEnginesTest {
  @Rule public AppHost host = new AppHost();

  /** What the lock screen hears. */
  final List<String> heard = new ArrayList<>();
  /**
   * Turns every callback into a short string so a test can compare whole sequences; "status"
   * carries the engine's error or progress code and "match" the finger id it reported.
   */
  final FingerprintReaderListener lockScreen = new FingerprintReaderListener() {
    @Override public void onIdentified(int finger) { heard.add("match " + finger); }
    @Override public void onError(int code) { heard.add("status " + code); }
    @Override public void onStarted() { heard.add("scanning"); }
    @Override public void onReady() { heard.add("ready"); }
  };

  FingerprintReader engine() {
    FingerprintReader engine = FingerprintReader.getInstance(host.app, 0);
    engine.setListener(lockScreen);
    return engine;
  }

  /**
   * No hardware is marked detected and no Samsung or Pantech reader is fitted, so the engine
   * reports nothing enrolled and startListening sends no callback at all, not even ready.
   */
  @Test public void withoutAReaderNoEngineIsChosen() {
    FingerprintReader engine = engine();
    assertFalse(engine.isAvailable());
    assertFalse(engine.hasFingerprints());
    assertEquals(0, engine.getEnrolledCount(4));
    engine.startListening(null);
    assertEquals(List.of(), heard);
  }

  @Test public void androidsReaderMatchesAndRefuses() {
    ShadowFingerprintManager sensor = Shadow.extract(host.app.getSystemService(Context.FINGERPRINT_SERVICE));
    sensor.setIsHardwareDetected(true);
    sensor.setDefaultFingerprints(3);
    FingerprintReader engine = engine();
    assertTrue(engine.isAvailable());
    assertTrue(engine.hasFingerprints());
    assertFalse(engine.isEnrollable());
    // The test expects 4, the value passed in, even though only 3 fingerprints were registered
    // with the shadow.
    assertEquals(4, engine.getEnrolledCount(4));
    assertFalse(engine.checkState(1));
    engine.startListening(null);
    // The test lets 600 ms of main-looper time pass before it expects the engine to be scanning,
    // and again before each later attempt.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertTrue(engine.isScanning());
    sensor.authenticationFails();
    // One failed attempt reaches the lock screen as status 11; a success arrives as match 0, with
    // no per-finger id.
    assertEquals("status 11", heard.get(heard.size() - 1));
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    sensor.authenticationSucceeds();
    assertEquals("match 0", heard.get(heard.size() - 1));
  }

  @Test public void threeFailuresOpenThePassword() {
    ShadowFingerprintManager sensor = Shadow.extract(host.app.getSystemService(Context.FINGERPRINT_SERVICE));
    sensor.setIsHardwareDetected(true);
    sensor.setDefaultFingerprints(1);
    FingerprintReader engine = engine();
    engine.startListening(null);
    for (int i = 0; i < 3; i++) {
      ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
      sensor.authenticationFails();
    }
    // Three failures in a row end with status 12 instead of the status 11 that a single failure
    // gives.
    assertEquals("status 12", heard.get(heard.size() - 1));
  }

  @Test public void theSamsungReaderIsPreferredAndTellsFingersApart() {
    ShadowFingerprintManager sensor = Shadow.extract(host.app.getSystemService(Context.FINGERPRINT_SERVICE));
    sensor.setIsHardwareDetected(true);
    // Android hardware is detected as well, yet checkState, the finger names and the ids below
    // come from the Samsung registrations, so the Samsung engine is the one chosen.
    SpassFingerprint.standInReader(true, true);
    SpassFingerprint.standInRegister(1, "Thumb");
    SpassFingerprint.standInRegister(3, "Index"); // the finger once at 2 was deleted
    FingerprintReader engine = engine();
    assertTrue(engine.checkState(1));
    // Two fingers are registered, so the count is 2 whatever limit is passed; names and ids keep
    // registration order and the gap at id 2.
    assertEquals(2, engine.getEnrolledCount(4));
    assertEquals(List.of("Thumb", "Index"), engine.getFingerList());
    assertEquals(List.of(1, 3), engine.getFingerIdList());
    ArrayList<Integer> onlyIndex = new ArrayList<>(List.of(3));
    engine.startListening(onlyIndex);
    // Limiting the scan to finger 3 gives ready at once, but scanning is only reported once the
    // reader sees a finger.
    assertEquals(List.of("ready"), heard);
    SpassFingerprint.standInScan(1);
    // Finger 1 is enrolled but is not in the allowed list, so after scanning it yields status 10
    // rather than a match.
    assertEquals(List.of("ready", "scanning", "status 10"), heard);
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    SpassFingerprint.standInScan(7);
    // An id that no finger is registered under counts as a failed attempt, status 11; a real match
    // then carries the Samsung id itself.
    assertEquals("status 11", heard.get(heard.size() - 1));
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    SpassFingerprint.standInScan(3);
    assertEquals("match 3", heard.get(heard.size() - 1));
  }

  @Test public void aFingerIsEnrolledThroughTheSamsungReader() {
    SpassFingerprint.standInReader(true, false);
    FingerprintReader engine = engine();
    assertFalse(engine.hasFingerprints());
    assertTrue(engine.isEnrollable());
    List<String> done = new ArrayList<>();
    engine.enroll(null, () -> done.add("enrolled"));
    assertTrue(done.isEmpty());
    SpassFingerprint.standInRegister(1, "Thumb");
    assertEquals(List.of("enrolled"), done);
    assertTrue(engine.hasFingerprints());
  }

  @Test public void thePantechReaderMatchesRefusesAndTimesOut() throws Exception {
    // The test sets up every piece the Pantech engine is checked against: the shared library, the
    // permission, the secure setting calderel_enroll at 1, and a service answering both the
    // verification and cancel actions.
    shadowOf(host.app.getPackageManager()).addSystemSharedLibraryName("com.pantech.device.fingerprint");
    shadowOf(host.app).grantPermissions("com.pantech.fingerprint.security");
    Settings.Secure.putInt(host.app.getContentResolver(), "calderel_enroll", 1);
    ComponentName scanner = new ComponentName("com.pantech.fingerprint", "com.pantech.fingerprint.ScanService");
    shadowOf(host.app.getPackageManager()).addServiceIfNotPresent(scanner);
    shadowOf(host.app.getPackageManager()).addIntentFilterForService(scanner, new IntentFilter("btp.intent.action.verification"));
    shadowOf(host.app.getPackageManager()).addIntentFilterForService(scanner, new IntentFilter("btp.intent.action.cancel"));
    FingerprintReader engine = engine();
    assertTrue(engine.isAvailable());
    assertTrue(engine.hasFingerprints());
    engine.startListening(null);
    // startListening starts the scan service with a Messenger extra, and the test replies through
    // it: what is 4100 and arg1 the result, where 5 gives status 11 and 0 gives match 0.
    Messenger reply = shadowOf(host.app).getNextStartedService().getParcelableExtra("callbackMessenger");
    reply.send(Message.obtain(null, 4100, 5, 0));
    ShadowLooper.idleMainLooper();
    assertTrue(heard.contains("status 11"));
    // With no reply for 31 seconds the engine reports status 3, and a later success is still
    // delivered as match 0.
    ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
    assertTrue(heard.contains("status 3"));
    reply.send(Message.obtain(null, 4100, 0, 0));
    ShadowLooper.idleMainLooper();
    assertEquals("match 0", heard.get(heard.size() - 1));
  }
}
