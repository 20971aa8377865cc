/*
 * Shows and edits the lock settings of one installed app, identified by the package name in the
 * launching intent. onCreate resolves the app's label and icon, binds every row of the layout and
 * then calls updateViews. updateViews reads either the global SettingsStore values or the app's
 * own ProtectedAppDao values, sets each switch and description, and then gives each row its real
 * listener, a null listener or openPremiumListener depending on the protection state and the
 * UnlockPolicy keys. The activity reports back through setResult: onBackPressed picks 0, 1 or 2
 * from settingsChanged and the protection state saved at creation, and onStop finishes with 3
 * while finishOnStop is still true.
 */
package com.jalrotra.applocker.activity;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.transition.Slide;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.EventTracker;
import com.jalrotra.applocker.storage.FingerprintReader;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.UnlockPolicy;

/**
 * Views stay null until onCreate binds them, so updateViews and updateToolbarAlpha must not run
 * before that binding is done.
 */
public class AppActivity extends AppCompatActivity {

    /**
     * packageName comes from the intent extra. appName is the PackageManager label and fills the
     * //appName// placeholder of the toolbar title and every row description.
     */
    String packageName, appName;
    Drawable appIcon;
    /**
     * Copied from the "position" extra; Bundle.getInt gives 0 when that extra is absent.
     */
    int position;
    Toolbar toolbar;
    /**
     * Reset to true in every onStart, so leaving the screen finishes the activity with result 3
     * unless something clears this flag between onStart and onStop.
     */
    boolean finishOnStop = true;
    /**
     * Public, unlike most views here, so code outside this class can reach it.
     */
    public CoordinatorLayout coordinatorLayout;
    ImageView appIconView;
    TextView appNameText, packageNameText, appProtectedText, customSettingsText, whatToProtectTitle, whatToProtectDesc, altPasswordTitle, altPasswordDesc, timeoutTitle, timeoutDesc, easyUnlockTitle, easyUnlockDesc, fakeCrashTitle, fakeCrashDesc, safeLocationsTitle, safeLocationsDesc, protectNotificationsTitle, protectNotificationsDesc, intruderDetectionTitle, intruderDetectionDesc, intruderNotificationTitle, intruderNotificationDesc, specificFingersTitle, specificFingersDesc;
    ScrollView scrollView;
    RelativeLayout appInfoHolder, appProtectedHolder, customSettingsHolder, whatToProtectHolder, altPasswordHolder, timeoutHolder, easyUnlockHolder, fakeCrashHolder, safeLocationsHolder, protectNotificationsHolder, intruderDetectionHolder, intruderNotificationHolder, specificFingersHolder;
    SwitchCompat appProtectedSwitch, customSettingsSwitch, altPasswordSwitch, easyUnlockSwitch, fakeCrashSwitch, protectNotificationsSwitch, intruderNotificationSwitch;
    /**
     * initialProtected holds the protection state from onCreate, and onBackPressed compares it
     * with the stored state to tell whether protection was toggled. settingsChanged, when true,
     * takes precedence and yields result 2.
     */
    public boolean settingsChanged = false, initialProtected = false;
    CompoundButton.OnCheckedChangeListener
    noOpCheckListener = new EmptyCheckedListener(this),
    appProtectedListener = new ProtectAllActivitiesListener(this),
    customSettingsListener = new ProtectionToggleListener(this),
    altPasswordListener = new AlternativePasswordToggleListener(this),
    easyUnlockListener = new EasyUnlockSwitchListener(this),
    fakeCrashListener = new FakeCrashSwitchListener(this),
     intruderNotificationListener = new IntruderNotifySwitchListener(this);
    /**
     * Row click listeners, also built at construction time. updateViews attaches each one only
     * when its row is active, and attaches openPremiumListener to rows that an UnlockPolicy key
     * turns off.
     */
    View.OnClickListener
    openPremiumListener = new OpenPremiumListener(this),
    appProtectedClickListener = new AppProtectedRowClickListener(this),
    customSettingsClickListener = new CustomSettingsRowClickListener(this),
    whatToProtectClickListener = new ShowAppSelectionListener(this),
    altPasswordClickListener = new AlternativePasswordRowClickListener(this),
    easyUnlockClickListener = new EasyUnlockRowClickListener(this),
    fakeCrashClickListener = new FakeCrashRowClickListener(this),
    timeoutClickListener = new TimeoutMenuOpenListener(this),
    specificFingersClickListener = new SpecificFingersClickListener(this),
    safeLocationsClickListener = new SafeLocationsClickListener(this),
    protectNotificationsClickListener = new ProtectNotificationsRowClickListener(this),
    intruderDetectionClickListener = new IntruderMenuOpenListener(this),
    intruderNotificationClickListener = new IntruderNotificationRowClickListener(this);
    /**
     * Attached to the notifications switch only when per-app settings apply and the
     * "protect_notifications" key passes in updateViews.
     */
    CompoundButton.OnCheckedChangeListener protectNotificationsListener = new NotificationAccessListener(this);

    /**
     * Keeps the red, green and blue channels and scales only the existing alpha by ratio. For
     * example, an opaque color (alpha 255) with ratio 0.5 gives round(127.5) = 128.
     */
    private int colorWithAlpha(int color, float ratio) {
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alpha, r, g, b);
    }
    /**
     * Rebuilds the whole screen from storage each time it is called: first the switch states and
     * description texts, then the enabled or disabled look and listener of every row. Switch
     * listeners are detached first and attached again at the end, so this method can run again
     * after any change without the switch updates acting as user input.
     */
    final void updateViews() {
        //Removing all listeners
        appProtectedSwitch.setOnCheckedChangeListener(noOpCheckListener);
        customSettingsSwitch.setOnCheckedChangeListener(noOpCheckListener);
        altPasswordSwitch.setOnCheckedChangeListener(noOpCheckListener);
        easyUnlockSwitch.setOnCheckedChangeListener(noOpCheckListener);
        fakeCrashSwitch.setOnCheckedChangeListener(noOpCheckListener);
        protectNotificationsSwitch.setOnCheckedChangeListener(noOpCheckListener);
        intruderNotificationSwitch.setOnCheckedChangeListener(noOpCheckListener);

        //Check for app protected setting
        boolean appProtected = ProtectedAppDao.isProtected(this, packageName);
        if (appProtected) {
            appProtectedSwitch.setChecked(true);
            // Each description string carries a //appName// placeholder that is replaced with the
            // app's label.
            appProtectedText.setText(getResources().getString(R.string.SettingsAppProtected).replace("//appName//", appName));
        } else {
            appProtectedSwitch.setChecked(false);
            appProtectedText.setText(getResources().getString(R.string.SettingsAppUnprotected).replace("//appName//", appName));
        }

        //Check for per app settings
        boolean customSettingsProtected = ProtectedAppDao.isPerAppSettingsEnabled(this, packageName);
        if (customSettingsProtected) {
            customSettingsSwitch.setChecked(true);
            customSettingsText.setText(getResources().getString(R.string.SettingsAppCustomSettingsEnabled).replace("//appName//", appName));
        } else {
            customSettingsSwitch.setChecked(false);
            customSettingsText.setText(getResources().getString(R.string.SettingsAppCustomSettingsDisabled).replace("//appName//", appName));
        }

        //Set "what to protect" description
        whatToProtectDesc.setText(getResources().getString(R.string.SettingsAppWhatToProtectDesc).replace("//appName//", appName));

        //Check if accessibility service is enabled, hide "what to protect" setting if not
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isAccessibilityServiceEnabled()) {
            // The hiding applies only on Lollipop and later; on older releases the row stays
            // visible without checking the service.
            whatToProtectHolder.setVisibility(View.GONE);
        } else {
            whatToProtectHolder.setVisibility(View.VISIBLE);
        }

        //Check if per app settings are enabled or not
        boolean alternativePasswordEnabled, easyUnlockEnabled, fakeCrashEnabled, safeLocationsEnabled, protectNotificationsEnabled, intruderNotificationEnabled, specificFingersEnabled;
        int timeout, intruderDetectionLevel;
        // When the app is unprotected or its custom settings are off, the rows show the global
        // SettingsStore values as read-only information. Per-app values are read only when both
        // flags are true.
        if (appProtected == false || customSettingsProtected == false) {
            alternativePasswordEnabled = SettingsStore.getAlternativepasswordEnabled(this);
            timeout = SettingsStore.getTimeout(this);
            easyUnlockEnabled = SettingsStore.getEasyUnlock(this);
            fakeCrashEnabled = SettingsStore.getFakeCrash(this);
            protectNotificationsEnabled = SettingsStore.getProtectNotifications(this);
            safeLocationsEnabled = SettingsStore.hasSafeLocations(this);
            intruderDetectionLevel = SettingsStore.getIntruderDetection(this);
            intruderNotificationEnabled = SettingsStore.getIntruderNotification(this);
            specificFingersEnabled = SettingsStore.hasSpecificFingers(this);
        } else {
            // Each value is read for this package, with the same meaning as the global getters
            // above.
            alternativePasswordEnabled = ProtectedAppDao.isAlternativePasswordEnabled(this, packageName);
            timeout = ProtectedAppDao.getTimeout(this, packageName);
            easyUnlockEnabled = ProtectedAppDao.isEasyUnlock(this, packageName);
            fakeCrashEnabled = ProtectedAppDao.isFakeCrash(this, packageName);
            protectNotificationsEnabled = ProtectedAppDao.isProtectNotifications(this, packageName);
            safeLocationsEnabled = ProtectedAppDao.hasSafeLocations(this, packageName);
            intruderDetectionLevel = ProtectedAppDao.getIntruderDetection(this, packageName);
            intruderNotificationEnabled = ProtectedAppDao.isIntruderNotification(this, packageName);
            specificFingersEnabled = ProtectedAppDao.hasSpecificFingers(this, packageName);
        }

        if (alternativePasswordEnabled) {
            altPasswordSwitch.setChecked(true);
            altPasswordDesc.setText(getResources().getString(R.string.SettingsAppAlternativePasswordEnabled).replace("//appName//", appName));
        } else {
            altPasswordSwitch.setChecked(false);
            altPasswordDesc.setText(getResources().getString(R.string.SettingsAppAlternativePasswordDisabled).replace("//appName//", appName));
        }

        // Timeout is in seconds, and 0 means no timeout. The -1000000 sentinel must be tested
        // before the general negative case, or it would be shown as an ignore-screen-lock timeout.
        if (timeout == 0) {
            timeoutDesc.setText(getResources().getString(R.string.SettingsAppTimeoutDisabled).replace("//appName//", appName));
        } else if (timeout == -1000000) {        //As till screen is off
            timeoutDesc.setText(getResources().getString(R.string.SettingsAppTimeoutTillScreenLocks).replace("//appName//", appName));
        } else if (timeout < 0) {                           //If negative, the timeout ignores the screen lock

            // The sign carries the mode and the magnitude carries the seconds. For -120, -120 % 60
            // is 0, so the text shows 0 - (-120 / 60) = 2 minutes. For -90, the remainder is -30,
            // so the seconds branch shows 90 seconds.
            if (0 - timeout % 60 == 0) {
                timeoutDesc.setText(
                        getResources().getString(R.string.SettingsAppTimeoutIgnoreScreenLock)
                                .replace("//appName//", appName)
                                .replace("//timeout//",
                                        (0 - timeout / 60) + " " + getResources().getString(R.string.SettingsSettingsTimeoutMinutes)
                                )
                );
            } else {
                // A negative value that is not a whole number of minutes is shown as seconds,
                // negated to be positive.
                timeoutDesc.setText(
                        getResources().getString(R.string.SettingsAppTimeoutIgnoreScreenLock)
                                .replace("//appName//", appName)
                                .replace("//timeout//",
                                        (0 - timeout) + " " + getResources().getString(R.string.SettingsSettingsTimeoutSeconds)
                                )
                );
            }

        } else {                                            //If positive, it is a regular timeout
            // For a positive timeout of 120 the remainder is 0, so the text shows 120 / 60 = 2
            // minutes. For 45 the remainder is 45, so it shows 45 seconds.
            if (0 - timeout % 60 == 0) {
                timeoutDesc.setText(
                        getResources().getString(R.string.SettingsAppTimeoutEnabled)
                                .replace("//appName//", appName)
                                .replace("//timeout//",
                                        (timeout / 60) + " " + getResources().getString(R.string.SettingsSettingsTimeoutMinutes)
                                )
                );
            } else {
                timeoutDesc.setText(
                        getResources().getString(R.string.SettingsAppTimeoutEnabled)
                                .replace("//appName//", appName)
                                .replace("//timeout//",
                                        (timeout) + " " + getResources().getString(R.string.SettingsSettingsTimeoutSeconds)
                                )
                );
            }
        }

        // Each switch row below follows the same pattern: the stored flag sets the switch and
        // picks the enabled or disabled description string.
        if (easyUnlockEnabled) {
            easyUnlockSwitch.setChecked(true);
            easyUnlockDesc.setText(getResources().getString(R.string.SettingsAppEasyUnlockEnabled).replace("//appName//", appName));
        } else {
            easyUnlockSwitch.setChecked(false);
            easyUnlockDesc.setText(getResources().getString(R.string.SettingsAppEasyUnlockDisabled).replace("//appName//", appName));
        }

        if(fakeCrashEnabled) {
            fakeCrashSwitch.setChecked(true);
            fakeCrashDesc.setText(getResources().getString(R.string.SettingsAppFakeCrashEnabled).replace("//appName//", appName));
        } else {
            fakeCrashSwitch.setChecked(false);
            fakeCrashDesc.setText(getResources().getString(R.string.SettingsAppFakeCrashDisabled).replace("//appName//", appName));
        }

        // Safe locations has no switch; only its description reflects whether any locations are
        // stored.
        if (safeLocationsEnabled) {
            safeLocationsDesc.setText(getResources().getString(R.string.SettingsAppSafeLocationsEnabled).replace("//appName//", appName));
        } else {
            safeLocationsDesc.setText(getResources().getString(R.string.SettingsAppSafeLocationsDisabled).replace("//appName//", appName));
        }

        if (protectNotificationsEnabled) {
            protectNotificationsSwitch.setChecked(true);
            protectNotificationsDesc.setText(getResources().getString(R.string.SettingsAppProtectNotificationsEnabled).replace("//appName//", appName));
        } else {
            protectNotificationsSwitch.setChecked(false);
            protectNotificationsDesc.setText(getResources().getString(R.string.SettingsAppProtectNotificationsDisabled).replace("//appName//", appName));
        }

        // Level 1 and level 2 pick the two named descriptions; 0 or any other value falls through
        // to the disabled text.
        if (intruderDetectionLevel == 1) {
            intruderDetectionDesc.setText(getResources().getString(R.string.SettingsAppIntruderDetectionMedium).replace("//appName//", appName));
        } else if (intruderDetectionLevel == 2) {
            intruderDetectionDesc.setText(getResources().getString(R.string.SettingsAppIntruderDetectionHigh).replace("//appName//", appName));
        } else {
            intruderDetectionDesc.setText(getResources().getString(R.string.SettingsAppIntruderDetectionDisabled).replace("//appName//", appName));
        }

        if (intruderNotificationEnabled) {
            intruderNotificationSwitch.setChecked(true);
            intruderNotificationDesc.setText(getResources().getString(R.string.SettingsAppIntruderNotificationEnabled).replace("//appName//", appName));
        } else {
            intruderNotificationSwitch.setChecked(false);
            intruderNotificationDesc.setText(getResources().getString(R.string.SettingsAppIntruderNotificationDisabled).replace("//appName//", appName));
        }

        // Like safe locations, this row has only a description and no switch.
        if (specificFingersEnabled) {
            specificFingersDesc.setText(getResources().getString(R.string.SettingsAppSpecificFingersEnabled).replace("//appName//", appName));
        } else {
            specificFingersDesc.setText(getResources().getString(R.string.SettingsAppSpecificFingersDisabled).replace("//appName//", appName));
        }

        //Adding back all listeners
        appProtectedHolder.setOnClickListener(appProtectedClickListener);
        // The protected toggle stays active in every state, because it is the row that unlocks the
        // others.
        appProtectedSwitch.setOnCheckedChangeListener(appProtectedListener);
        // Custom settings and what-to-protect only make sense for a protected app, so they are
        // disabled, with no click listener and dimmed text, while the app is unprotected.
        if (appProtected) {
            customSettingsHolder.setOnClickListener(customSettingsClickListener);
            customSettingsSwitch.setOnCheckedChangeListener(customSettingsListener);
            customSettingsSwitch.setEnabled(true);
            customSettingsText.setTextColor(getResources().getColor(R.color.blackText));
            whatToProtectHolder.setOnClickListener(whatToProtectClickListener);
            whatToProtectTitle.setTextColor(getResources().getColor(R.color.blackText));
            whatToProtectDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
        } else {
            customSettingsHolder.setOnClickListener(null);
            customSettingsSwitch.setOnCheckedChangeListener(noOpCheckListener);
            customSettingsSwitch.setEnabled(false);
            customSettingsText.setTextColor(getResources().getColor(R.color.blackDisabled));
            whatToProtectHolder.setOnClickListener(null);
            whatToProtectTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            whatToProtectDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
        }

        // Rows disabled here get a null click listener. Rows that are blocked by UnlockPolicy in
        // the else branch get openPremiumListener instead, so the two kinds of disabled rows react
        // differently to a tap.
        if (appProtected == false || customSettingsProtected == false) {
            // Every per-app row is dimmed and made inert, because its value comes from the global
            // settings and cannot be changed here.
            altPasswordSwitch.setEnabled(false);
            altPasswordSwitch.setOnCheckedChangeListener(noOpCheckListener);
            altPasswordHolder.setOnClickListener(null);
            altPasswordTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            altPasswordDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            timeoutHolder.setOnClickListener(null);
            timeoutTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            timeoutDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            easyUnlockSwitch.setEnabled(false);
            easyUnlockSwitch.setOnCheckedChangeListener(noOpCheckListener);
            easyUnlockHolder.setOnClickListener(null);
            easyUnlockTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            easyUnlockDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            fakeCrashSwitch.setEnabled(false);
            fakeCrashSwitch.setOnCheckedChangeListener(noOpCheckListener);
            fakeCrashHolder.setOnClickListener(null);
            fakeCrashTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            fakeCrashDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            safeLocationsHolder.setOnClickListener(null);
            safeLocationsTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            safeLocationsDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectNotificationsHolder.setOnClickListener(null);
            protectNotificationsTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectNotificationsDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectNotificationsSwitch.setEnabled(false);
            protectNotificationsSwitch.setOnCheckedChangeListener(noOpCheckListener);
            intruderDetectionHolder.setOnClickListener(null);
            intruderDetectionTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderDetectionDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderNotificationHolder.setOnClickListener(null);
            intruderNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderNotificationSwitch.setEnabled(false);
            intruderNotificationSwitch.setOnCheckedChangeListener(noOpCheckListener);
            specificFingersHolder.setOnClickListener(null);
            specificFingersTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            specificFingersDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            // Even while inert, the specific-fingers row is shown or hidden from
            // FingerprintReader's state check, matching the visibility used in the active branch.
            if (FingerprintReader.getInstance(this, 0).checkState(1)) {
                specificFingersHolder.setVisibility(View.VISIBLE);
            } else {
                specificFingersHolder.setVisibility(View.GONE);
            }
        } else {
            // Per-app settings are active. The first three rows are always editable; the rest
            // depend on UnlockPolicy keys.
            altPasswordSwitch.setEnabled(true);
            altPasswordSwitch.setOnCheckedChangeListener(altPasswordListener);
            altPasswordHolder.setOnClickListener(altPasswordClickListener);
            altPasswordTitle.setTextColor(getResources().getColor(R.color.blackText));
            altPasswordDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            timeoutHolder.setOnClickListener(timeoutClickListener);
            timeoutTitle.setTextColor(getResources().getColor(R.color.blackText));
            timeoutDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            easyUnlockSwitch.setEnabled(true);
            easyUnlockSwitch.setOnCheckedChangeListener(easyUnlockListener);
            easyUnlockHolder.setOnClickListener(easyUnlockClickListener);
            easyUnlockTitle.setTextColor(getResources().getColor(R.color.blackText));
            easyUnlockDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            // The fake-crash row is gated by the "use_themes" key. When the key fails, the switch
            // is disabled but a tap on the row still reaches openPremiumListener.
            if(UnlockPolicy.isProtected(this, "use_themes")) {
                fakeCrashHolder.setOnClickListener(fakeCrashClickListener);
                fakeCrashSwitch.setEnabled(true);
                fakeCrashSwitch.setOnCheckedChangeListener(fakeCrashListener);
                fakeCrashTitle.setTextColor(getResources().getColor(R.color.blackText));
                fakeCrashDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            } else {
                // These rows use openPremiumListener rather than null, so a tap still responds,
                // unlike the rows made inert in the other branch.
                fakeCrashHolder.setOnClickListener(openPremiumListener);
                fakeCrashSwitch.setEnabled(false);
                fakeCrashSwitch.setOnCheckedChangeListener(noOpCheckListener);
                fakeCrashTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                fakeCrashDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            }
            // Safe locations has no switch, so only its click listener and colors change with the
            // key.
            if (UnlockPolicy.isProtected(this, "location_base_security")) {
                safeLocationsHolder.setOnClickListener(safeLocationsClickListener);
                safeLocationsTitle.setTextColor(getResources().getColor(R.color.blackText));
                safeLocationsDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            } else {
                safeLocationsHolder.setOnClickListener(openPremiumListener);
                safeLocationsTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                safeLocationsDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            }
            // The notifications switch gets its real listener only here; in every other path it
            // keeps noOpCheckListener.
            if (UnlockPolicy.isProtected(this, "protect_notifications")) {
                protectNotificationsTitle.setTextColor(getResources().getColor(R.color.blackText));
                protectNotificationsDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
                protectNotificationsSwitch.setEnabled(true);
                protectNotificationsSwitch.setOnCheckedChangeListener(protectNotificationsListener);
                protectNotificationsHolder.setOnClickListener(protectNotificationsClickListener);
            } else {
                protectNotificationsHolder.setOnClickListener(openPremiumListener);
                protectNotificationsTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                protectNotificationsDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
                protectNotificationsSwitch.setEnabled(false);
                protectNotificationsSwitch.setOnCheckedChangeListener(noOpCheckListener);
            }
            // The intruder notification row depends on two conditions: the "intruder_detection"
            // key must pass, and detection must be on for this app.
            if (UnlockPolicy.isProtected(this, "intruder_detection")) {
                intruderDetectionTitle.setTextColor(getResources().getColor(R.color.blackText));
                intruderDetectionDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
                intruderDetectionHolder.setOnClickListener(intruderDetectionClickListener);
                // This reads the app's stored detection level directly; a level of 0 leaves the
                // notification row disabled and without a click target.
                if (ProtectedAppDao.getIntruderDetection(this, packageName) != 0) {
                    intruderNotificationSwitch.setOnCheckedChangeListener(intruderNotificationListener);
                    intruderNotificationHolder.setOnClickListener(intruderNotificationClickListener);
                    intruderNotificationSwitch.setEnabled(true);
                    intruderNotificationTitle.setTextColor(getResources().getColor(R.color.blackText));
                    intruderNotificationDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
                } else {
                    intruderNotificationSwitch.setOnCheckedChangeListener(noOpCheckListener);
                    intruderNotificationHolder.setOnClickListener(null);
                    intruderNotificationSwitch.setEnabled(false);
                    intruderNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                    intruderNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
                }
            } else {
                intruderDetectionTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                intruderDetectionDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
                intruderNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                intruderNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
                // When the key fails, both intruder rows send taps to openPremiumListener,
                // including the notification row whose switch stays disabled.
                intruderDetectionHolder.setOnClickListener(openPremiumListener);
                intruderNotificationHolder.setOnClickListener(openPremiumListener);
                intruderNotificationSwitch.setEnabled(false);
                intruderNotificationSwitch.setOnCheckedChangeListener(noOpCheckListener);
            }
            // The row is hidden entirely when the fingerprint check fails; otherwise it is shown,
            // and the "specific_fingers" key decides between its real listener and
            // openPremiumListener.
            if (FingerprintReader.getInstance(this, 0).checkState(1)) {
                if (UnlockPolicy.isProtected(this, "specific_fingers")) {
                    specificFingersHolder.setVisibility(View.VISIBLE);
                    specificFingersHolder.setOnClickListener(specificFingersClickListener);
                    specificFingersTitle.setTextColor(getResources().getColor(R.color.blackText));
                    specificFingersDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
                } else {
                    specificFingersHolder.setVisibility(View.VISIBLE);
                    specificFingersHolder.setOnClickListener(openPremiumListener);
                    specificFingersTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                    specificFingersDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
                }
            } else {
                specificFingersHolder.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Fades the toolbar background in as the content scrolls. The opacity ratio grows linearly
     * from 0 at the top to 1 once the offset passes 250dp minus the toolbar height.
     */
    final void updateToolbarAlpha(int scrollYOffset) {
        Float newAlpha;
        // Threshold example: at 2 px per dp, 250dp is 500 px, and with a 112 px toolbar the
        // threshold is 388 px.
        if (scrollYOffset > (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics()) - toolbar.getHeight())) {
            // This divides a value by itself, so the ratio is 1.0 and the toolbar is fully opaque
            // past the threshold.
            newAlpha = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics()) / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        } else {
            // Below the threshold the ratio is offset / threshold; with the numbers above, an
            // offset of 194 gives 0.5, which colorWithAlpha turns into an alpha of 128 on an
            // opaque primary color.
            newAlpha = scrollYOffset / (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics()) - toolbar.getHeight());
        }
        // The primary color from resources is recomputed on each call, and only its alpha changes.
        toolbar.setBackgroundColor(colorWithAlpha(getResources().getColor(R.color.primaryColor), newAlpha));
    }
    /**
     * Margins are in pixels. Views whose layout params lack margin support are left untouched, and
     * requestLayout is needed for the new margins to take effect.
     */
    final void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
    /**
     * Fills packageName, appName and appIcon from the intent. On any failure it calls finish(),
     * which does not stop execution, so onCreate checks isFinishing() right after this call.
     */
    private void readIntentExtras() {
        PackageManager packageManager = getPackageManager();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Missing extras give defaults: 0 for position and null for packageName. A null name
            // then fails the lookup below.
            position = b.getInt("position");
            packageName = b.getString("packageName");
            try {
                // The label and the icon each look up the ApplicationInfo again for the same
                // package.
                appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                appIcon = packageManager.getApplicationIcon(packageManager.getApplicationInfo(packageName, 0));
                // A null label or icon finishes the activity as well, because the toolbar, header
                // and descriptions all depend on them.
                if (appName == null || appIcon == null) {
                    finish();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                finish();
            }
        } else {
            // With no extras at all, there is no package to show settings for.
            finish();
        }
    }
    /**
     * Scans the enabled accessibility services of every feedback type for this app's own service
     * ID; an empty list returns false.
     */
    private boolean isAccessibilityServiceEnabled() {
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // FEEDBACK_ALL_MASK includes services of every feedback type, so the match depends only on
        // the ID string.
        for (AccessibilityServiceInfo service : am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            if (service.getId().equals("com.jalrotra.applocker/.service.AccessibilityService")) return true;
        }
        return false;
    }

    /**
     * Result codes: 2 when settingsChanged is true, 0 when the protected state equals the one
     * saved in onCreate, and 1 when protection was toggled. settingsChanged is checked first, so
     * it wins even if protection also changed.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (settingsChanged) {
                setResult(2);
                finish();
            } else if(initialProtected == ProtectedAppDao.isProtected(this, packageName)) {
                // Only in the unchanged case does the slide exit transition play through
                // finishAfterTransition; the other cases close at once with finish().
                setResult(0);
                finishAfterTransition();
            } else {
                setResult(1);
                finish();
            }
        } else {
            // Before Lollipop there are no window transitions, so the same codes are chosen and
            // finish() is always used.
            if (settingsChanged) {
                setResult(2);
            } else if (initialProtected == ProtectedAppDao.isProtected(this, packageName)) {
                setResult(0);
            } else {
                setResult(1);
            }
            finish();
        }
    }
    /**
     * The order matters: the layout is set, the extras are resolved, and the method returns early
     * if that failed, before any view is looked up or storage is read with a null package name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity);

        //Read intent extras
        readIntentExtras();
        // readIntentExtras may already have called finish(); going on would set a null title and
        // query storage for a missing package.
        if (isFinishing()) {
            return;
        }

        //Setting up transitions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both slide transitions are set before the activity is shown, so they apply to
            // entering and to finishAfterTransition in onBackPressed.
            getWindow().setEnterTransition(new Slide(Gravity.BOTTOM));
            getWindow().setExitTransition(new Slide(Gravity.BOTTOM));
        }

        //Initializing the Toolbar
        toolbar = (Toolbar) findViewById(R.id.SettingsAppActivityToolbar);
        // The toolbar title is the resolved app label, not the package name.
        toolbar.setTitle(appName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow has its own listener object rather than going through onBackPressed
        // directly.
        toolbar.setNavigationOnClickListener(new AppBackButtonListener(this));

        //Saving the initial state of protection for the app
        initialProtected = ProtectedAppDao.isProtected(this, packageName);

        // Every view is bound here, before updateViews runs; a missing ID in the layout would
        // leave a field null and fail there.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.SettingsAppActivityCoordinatorLayout);
        appIconView = (ImageView) findViewById(R.id.SettingsAppActivityIVAppIcon);
        appNameText = (TextView) findViewById(R.id.SettingsAppActivityTVAppName);
        packageNameText = (TextView) findViewById(R.id.SettingsAppActivityTVPackageName);
        scrollView = (ScrollView) findViewById(R.id.SettingsAppActivitySV);
        appInfoHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLAppInfoHolder);
        appProtectedHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLAppProtectedHolder);
        customSettingsHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLCustomSettingsHolder);
        whatToProtectHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLWhatToProtectHolder);
        altPasswordHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLAlternativePasswordHolder);
        timeoutHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLTimeoutHolder);
        easyUnlockHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLEasyUnlockHolder);
        fakeCrashHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLFakeCrashHolder);
        safeLocationsHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLSafeLocationsHolder);
        protectNotificationsHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLProtectNotificationsHolder);
        intruderDetectionHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLIntruderDetectionHolder);
        intruderNotificationHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLIntruderNotificationHolder);
        specificFingersHolder = (RelativeLayout) findViewById(R.id.SettingsAppActivityRLSpecificFingersHolder);
        appProtectedText = (TextView) findViewById(R.id.SettingsAppActivityTVAppProtected);
        customSettingsText = (TextView) findViewById(R.id.SettingsAppActivityTVCustomSettings);
        whatToProtectTitle = (TextView) findViewById(R.id.SettingsAppActivityTVWhatToProtectTitle);
        whatToProtectDesc = (TextView) findViewById(R.id.SettingsAppActivityTVWhatToProtectDesc);
        altPasswordTitle = (TextView) findViewById(R.id.SettingsAppActivityTVAlternativePasswordTitle);
        altPasswordDesc = (TextView) findViewById(R.id.SettingsAppActivityTVAlternativePasswordDesc);
        timeoutTitle = (TextView) findViewById(R.id.SettingsAppActivityTVTimeoutTitle);
        timeoutDesc = (TextView) findViewById(R.id.SettingsAppActivityTVTimeoutDesc);
        easyUnlockTitle = (TextView) findViewById(R.id.SettingsAppActivityTVEasyUnlockTitle);
        easyUnlockDesc = (TextView) findViewById(R.id.SettingsAppActivityTVEasyUnlockDesc);
        fakeCrashTitle = (TextView) findViewById(R.id.SettingsAppActivityTVFakeCrashTitle);
        fakeCrashDesc = (TextView) findViewById(R.id.SettingsAppActivityTVFakeCrashDesc);
        safeLocationsTitle = (TextView) findViewById(R.id.SettingsAppActivityTVSafeLocationsTitle);
        safeLocationsDesc = (TextView) findViewById(R.id.SettingsAppActivityTVSafeLocationsDesc);
        protectNotificationsTitle = (TextView) findViewById(R.id.SettingsAppActivityTVProtectNotificationsTitle);
        protectNotificationsDesc = (TextView) findViewById(R.id.SettingsAppActivityTVProtectNotificationsDesc);
        intruderDetectionTitle = (TextView) findViewById(R.id.SettingsAppActivityTVIntruderDetectionTitle);
        intruderDetectionDesc = (TextView) findViewById(R.id.SettingsAppActivityTVIntruderDetectionDesc);
        intruderNotificationTitle = (TextView) findViewById(R.id.SettingsAppActivityTVIntruderNotificationTitle);
        intruderNotificationDesc = (TextView) findViewById(R.id.SettingsAppActivityTVIntruderNotificationDesc);
        specificFingersTitle = (TextView) findViewById(R.id.SettingsAppActivityTVSpecificFingersTitle);
        specificFingersDesc = (TextView) findViewById(R.id.SettingsAppActivityTVSpecificFingersDesc);
        appProtectedSwitch = (SwitchCompat) findViewById(R.id.SettingsAppActivitySAppProtected);
        customSettingsSwitch = (SwitchCompat) findViewById(R.id.SettingsAppActivitySCustomSettings);
        altPasswordSwitch = (SwitchCompat) findViewById(R.id.SettingsAppActivitySAlternativePassword);
        easyUnlockSwitch = (SwitchCompat) findViewById(R.id.SettingsAppActivitySEasyUnlock);
        fakeCrashSwitch = (SwitchCompat) findViewById(R.id.SettingsAppActivitySFakeCrash);
        protectNotificationsSwitch = (SwitchCompat) findViewById(R.id.SettingsAppActivitySProtectNotifications);
        intruderNotificationSwitch = (SwitchCompat) findViewById(R.id.SettingsAppActivitySIntruderNotification);

        //Setting app details in the UI
        appIconView.setImageDrawable(appIcon);
        // Header shows the label and the raw package name side by side.
        appNameText.setText(appName);
        packageNameText.setText(packageName);

        //Setting up scroll listener
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollOffsetListener(this));

        //Updating settings
        updateViews();
    }

    /**
     * Runs on every return to the foreground, not only the first.
     */
    @Override
    protected void onStart() {
        // Re-arms finish-on-stop each time the activity comes back, so clearing the flag affects
        // only the next stop.
        finishOnStop = true;
        // The event is logged on each start, so a return from the background counts again.
        EventTracker.logEvent(this, "AppActivity");
        super.onStart();
    }

    /**
     * Called when the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        if(finishOnStop) {
            // Result 3 marks an exit caused by the activity stopping, as opposed to the codes
            // chosen in onBackPressed.
            setResult(3);
            finish();
        }
        super.onStop();
    }

}
