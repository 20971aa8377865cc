/*
 * Tests the setup wizard in SetupActivity, whose pager runs through pages 0 to 6. sensor
 * configures the fingerprint hardware and enrolled count on the FingerprintManager shadow before
 * the wizard is opened. page asks the pager to jump to an index, settles, and returns whatever
 * page is then current, so a refused move shows up as an unchanged current item. The tests check
 * which pages block moving forward until their step is done, and what finishing the wizard stores.
 */
package com.jalrotra.applocker.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import com.jalrotra.applocker.AppHost;
import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.LauncherActivity;
import com.jalrotra.applocker.activity.SetupActivity;
import com.jalrotra.applocker.storage.Sha1Hasher;
import com.jalrotra.applocker.storage.SettingsStore;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
  @Rule public AppHost host = new AppHost();

  SetupActivity wizard;

  void sensor(boolean present, int fingers) {
    FingerprintManager sensor = (FingerprintManager) host.app.getSystemService(Context.FINGERPRINT_SERVICE);
    ShadowFingerprintManager shadow = Shadow.extract(sensor);
    shadow.setIsHardwareDetected(present);
    shadow.setDefaultFingerprints(fingers);
  }

  SetupActivity open() {
    wizard = Robolectric.buildActivity(SetupActivity.class).setup().get();
    return wizard;
  }

  <T> T page(int index) {
    // setCurrentItem with smoothScroll false jumps straight to the index. The page returned comes
    // from the current item, not from index. The unchecked cast therefore throws at the caller's
    // assignment if the pager stayed on a page of another type.
    wizard.pager.setCurrentItem(index, false);
    AppHost.settle();
    @SuppressWarnings("unchecked") T page = (T) wizard.adapter.getItem(wizard.pager.getCurrentItem());
    return page;
  }

  @Test public void wizardWalksEveryPageToTheApp() {
    sensor(true, 2);
    // Allows usage stats for this uid and package, so the usage access page does not hold the
    // wizard back.
    shadowOf((AppOpsManager) host.app.getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    open();
    assertTrue(wizard.adapter.getItem(0) instanceof GeneralFragment);

    SetupPolicyFragment policy = page(1);
    // Unchecking the policy box stores analytics as off right away, before the wizard ends.
    policy.analyticsCheckBox.setChecked(false);
    assertFalse(SettingsStore.getAnalyticsEnabled(host.app));

    SetupCompatibilityFragment compatibility = page(2);
    compatibility.compatibilityCard.performClick();
    // With hardware and two fingerprints, the compatibility check shows the compatible text
    // followed, after a newline, by the instructions text. It also sets ignoreAdvance on the
    // wizard.
    assertEquals(host.app.getString(R.string.SetupCompatibilityDescCompatible) + "\n" + host.app.getString(R.string.SetupInstructions), compatibility.descText.getText().toString());
    assertTrue(wizard.ignoreAdvance);

    SetupFingerprintFragment fingerprints = page(3);
    assertEquals(3, wizard.pager.getCurrentItem());
    // With fingerprints already enrolled, the register card is hidden.
    assertEquals(View.GONE, fingerprints.registerCard.getVisibility());

    SetupPasswordFragment password = page(4);
    assertEquals(4, wizard.pager.getCurrentItem());
    password.passwordEdit.setText("2468");
    password.confirmPasswordEdit.setText("2468");

    // Moving to 5 and then to 6 must store the password as Sha1Hasher.sha1Hex of "2468", mark it
    // as a PIN because it is all digits, and set the last version to 1.
    assertTrue(page(5) instanceof SetupUsageAccessFragment);
    assertTrue(page(6) instanceof SetupThanksFragment);
    assertEquals(Sha1Hasher.sha1Hex("2468"), SettingsStore.getAlternativePassword(host.app));
    assertTrue(SettingsStore.getAlternativepasswordIsPin(host.app));
    assertEquals(1, SettingsStore.getLastVersion(host.app));

    // From the thanks page, asking for page 5 leaves the pager on 6.
    page(5); // the last page can't be left
    assertEquals(6, wizard.pager.getCurrentItem());
    ((SetupThanksFragment) wizard.adapter.getItem(6)).openSettingsCard.performClick();
    // The open settings card starts LauncherActivity and finishes the wizard.
    assertEquals(LauncherActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
    assertTrue(wizard.isFinishing());
  }

  /**
   * Without a sensor, page 3 is refused both before the compatibility check and after it reports
   * no fingerprint sensor.
   */
  @Test public void pagesStopAtTheLimitTheyHaveNotReached() {
    sensor(false, 0);
    open();
    page(1);
    SetupCompatibilityFragment compatibility = page(2);
    page(3);
    assertEquals(2, wizard.pager.getCurrentItem());
    compatibility.compatibilityCard.performClick();
    assertEquals(host.app.getString(R.string.SetupCompatibilityDescIncompatibleNoFingerprintSensor), compatibility.descText.getText().toString());
    page(3);
    assertEquals(2, wizard.pager.getCurrentItem());
  }

  @Test public void fingerprintAndPasswordPagesHoldTheUserUntilDone() {
    sensor(true, 0);
    open();
    ((SetupCompatibilityFragment) page(2)).compatibilityCard.performClick();
    SetupFingerprintFragment fingerprints = page(3);
    // With a sensor but no enrolled fingerprints, the fingerprint page shows the no-fingerprints
    // text and keeps the pager on 3.
    assertEquals(host.app.getString(R.string.SetupFingerprintDescNoFingerprintsRegistered), fingerprints.descriptionText.getText().toString());
    page(4);
    assertEquals(3, wizard.pager.getCurrentItem());

    // Enrolling one fingerprint only takes effect after the refresh card is tapped.
    sensor(true, 1);
    fingerprints.refreshCard.performClick();
    SetupPasswordFragment password = page(4);
    password.passwordEdit.setText("abc");
    password.confirmPasswordEdit.setText("abd");
    // For "abc" the error appears on the password field itself, while the mismatched "abcd" and
    // "abce" put the does-not-match error on the confirm field. Either one keeps the pager on 4.
    assertNotNull(password.passwordLayout.getError());
    page(5);
    assertEquals(4, wizard.pager.getCurrentItem());
    password.passwordEdit.setText("abcd");
    password.confirmPasswordEdit.setText("abce");
    assertEquals(host.app.getString(R.string.SettingsSettingsDialogAlternativePasswordErrorDoesNotMatch), password.confirmPasswordLayout.getError().toString());
    page(5);
    assertEquals(4, wizard.pager.getCurrentItem());
  }
}
