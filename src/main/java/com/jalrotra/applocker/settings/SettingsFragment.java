/*
 * Builds the settings screen and keeps it in step with stored and system state. onCreateView
 * inflates the layout, binds every row, switch and text view to fields, attaches the default row
 * click listeners and then calls refreshSettings. refreshSettings reads values from SettingsStore
 * and from system services (accessibility, device policy, secure settings, fingerprint reader) and
 * writes them into switch states, description texts, colours and visibility. It also picks each
 * gated row's handler: UnlockPolicy.isProtected decides between the real handler and
 * openPremiumListener. The activity field, set in onCreateView, is shared by all methods and must
 * be set before any refresh; handleActivityResult runs refreshSettings again for two request
 * codes.
 */
package com.jalrotra.applocker.settings;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.ActivityResultListener;
import com.jalrotra.applocker.activity.Cancellable;
import com.jalrotra.applocker.activity.Lockable;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.activity.Validatable;
import com.jalrotra.applocker.receiver.DeviceAdminReceiver;
import com.jalrotra.applocker.storage.FingerprintReader;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.UnlockPolicy;

/**
 * Implements four host-facing interfaces; the overriding methods below that are not Fragment
 * lifecycle methods answer them.
 */
public class SettingsFragment extends Fragment implements ActivityResultListener, Lockable, Cancellable, Validatable {

    /**
     * Row containers, looked up in onCreateView. Some get a fixed click listener there, and the
     * gated ones are rewired by refreshSettings according to UnlockPolicy.
     */
    RelativeLayout mainHolder;
    RelativeLayout indicatorUiHolder;
    RelativeLayout lockscreenAnimationsHolder;
    RelativeLayout newAppInstalledHolder;
    RelativeLayout ongoingNotificationHolder;
    RelativeLayout improvedProtectionHolder;
    RelativeLayout advancedSecurityHolder;
    RelativeLayout alternativePasswordHolder;
    RelativeLayout timeoutHolder;
    RelativeLayout easyUnlockHolder;
    RelativeLayout recentAppsHolder;
    RelativeLayout safeLocationsHolder;
    RelativeLayout protectLocationsHolder;
    RelativeLayout protectNotificationsHolder;
    RelativeLayout intruderDetectionHolder;
    RelativeLayout intruderNotificationHolder;
    RelativeLayout specificFingersHolder;

    /**
     * Shown or hidden together with advancedTitle and recentAppsHolder, depending on whether the
     * accessibility service is enabled.
     */
    View advancedDivider;

    /**
     * Title and description views. refreshSettings rewrites their text from stored values and, for
     * gated features, switches their colour between the normal colours and blackDisabled.
     */
    TextView mainSwitchDesc;
    TextView indicatorUiDesc;
    TextView lockscreenAnimationsTitle;
    TextView lockscreenAnimationsDesc;
    TextView newAppInstalledTitle;
    TextView newAppInstalledDesc;
    TextView ongoingNotificationDesc;
    TextView improvedProtectionDesc;
    TextView advancedSecurityDesc;
    TextView alternativePasswordTitle;
    TextView alternativePasswordDesc;
    TextView timeoutTitle;
    TextView timeoutDesc;
    TextView easyUnlockDesc;
    TextView advancedTitle;
    TextView recentAppsDesc;
    TextView safeLocationsTitle;
    TextView safeLocationsDesc;
    TextView protectLocationsTitle;
    TextView protectLocationsDesc;
    TextView protectNotificationsTitle;
    TextView protectNotificationsDesc;
    TextView intruderDetectionTitle;
    TextView intruderDetectionDesc;
    TextView intruderNotificationTitle;
    TextView intruderNotificationDesc;
    TextView specificFingersTitle;
    TextView specificFingersDesc;

    /**
     * refreshSettings sets their checked state from storage or system state; recentAppsSwitch is
     * set only while the accessibility service is enabled.
     */
    SwitchCompat mainSwitch;
    SwitchCompat indicatorUiSwitch;
    SwitchCompat ongoingNotificationSwitch;
    SwitchCompat improvedProtectionSwitch;
    SwitchCompat advancedSecuritySwitch;
    SwitchCompat alternativePasswordSwitch;
    SwitchCompat easyUnlockSwitch;
    SwitchCompat recentAppsSwitch;
    SwitchCompat protectLocationsSwitch;
    SwitchCompat protectNotificationsSwitch;
    SwitchCompat intruderNotificationSwitch;

    /**
     * Starts true. isAvailable sets it to true and isValid returns its negation; nothing in this
     * class sets it to false.
     */
    boolean refreshed = true;
    /**
     * Host activity, captured in onCreateView. refreshSettings, isAccessibilityServiceEnabled and
     * onCreateOptionsMenu use it for storage reads, system services and the action bar, so it is
     * null until the view has been created.
     */
    Activity activity;

    /**
     * Swapped onto switches while refreshSettings changes their checked state, so those
     * programmatic setChecked calls go to it instead of the real handlers below. It is also left
     * on gated switches that are disabled.
     */
    CompoundButton.OnCheckedChangeListener placeholderCheckListener = new IgnoreCheckedChangeListener(this);
    /**
     * Real switch handlers. refreshSettings attaches each one only at its end or inside its gated
     * branch, after the switch already shows the stored state.
     */
    CompoundButton.OnCheckedChangeListener mainSwitchListener = new WidgetCheckedListener(this);
    CompoundButton.OnCheckedChangeListener indicatorUiListener = new IndicatorUiCheckedListener(this);
    CompoundButton.OnCheckedChangeListener ongoingNotificationListener = new OngoingNotificationCheckedListener(this);
    CompoundButton.OnCheckedChangeListener improvedProtectionListener = new ImprovedProtectionCheckedListener(this);
    CompoundButton.OnCheckedChangeListener advancedSecurityListener = new AdvancedSecurityCheckedListener(this);
    CompoundButton.OnCheckedChangeListener alternativePasswordListener = new AlternativePasswordCheckedListener(this);
    CompoundButton.OnCheckedChangeListener easyUnlockListener = new EasyUnlockCheckedListener(this);
    CompoundButton.OnCheckedChangeListener recentAppsListener = new RecentAppsCheckedListener(this);
    CompoundButton.OnCheckedChangeListener protectLocationsListener = new LocationSecurityToggleListener(this);
    CompoundButton.OnCheckedChangeListener protectNotificationsListener = new NotificationListenerToggleListener(this);
    CompoundButton.OnCheckedChangeListener intruderNotificationListener = new IntruderNotificationToggleListener(this);

    /**
     * Gated rows are pointed here by refreshSettings when UnlockPolicy.isProtected returns false
     * for their feature key.
     */
    View.OnClickListener openPremiumListener = new OpenPremiumClickListener(this);
    /**
     * Row click handlers. onCreateView attaches most of them once; refreshSettings may replace the
     * gated ones with openPremiumListener or null.
     */
    View.OnClickListener mainHolderClickListener = new EnabledRowClickListener(this);
    View.OnClickListener indicatorUiClickListener = new IndicatorUiRowClickListener(this);
    View.OnClickListener lockscreenAnimationsClickListener = new LockscreenAnimationMenuListener(this);
    View.OnClickListener ongoingNotificationClickListener = new OngoingNotificationRowClickListener(this);
    View.OnClickListener improvedProtectionClickListener = new ImprovedProtectionRowClickListener(this);
    View.OnClickListener advancedSecurityClickListener = new AdvancedSecurityRowClickListener(this);
    View.OnClickListener easyUnlockClickListener = new EasyUnlockRowClickListener(this);
    View.OnClickListener recentAppsClickListener = new RecentAppsRowClickListener(this);
    View.OnClickListener protectLocationsClickListener = new ProtectLocationsRowClickListener(this);
    View.OnClickListener protectNotificationsClickListener = new ProtectNotificationsRowClickListener(this);
    View.OnClickListener timeoutClickListener = new TimeoutMenuClickListener(this);
    View.OnClickListener alternativePasswordClickListener = new AlternativePasswordClickListener(this);
    View.OnClickListener safeLocationsClickListener = new SafeLocationsClickListener(this);
    View.OnClickListener specificFingersClickListener = new SpecificFingersClickListener(this);
    View.OnClickListener newAppInstalledClickListener = new NewAppMenuClickListener(this);
    View.OnClickListener intruderDetectionClickListener = new IntruderMenuClickListener(this);
    View.OnClickListener intruderNotificationClickListener = new IntruderNotificationRowClickListener(this);

    /**
     * Rebuilds every row from current state, and the order matters. All switch listeners are
     * swapped out first, then states and texts are set. Gated features then get their listeners or
     * openPremiumListener, and only after that are the ungated real listeners reattached.
     * Reversing this would make each setChecked call run a handler as if the user had toggled the
     * switch. It can be called repeatedly; each call reads storage afresh.
     */
    final void refreshSettings() {

        // Disables all onCheckedChangeListener
        mainSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        indicatorUiSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        ongoingNotificationSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        improvedProtectionSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        advancedSecuritySwitch.setOnCheckedChangeListener(placeholderCheckListener);
        alternativePasswordSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        easyUnlockSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        recentAppsSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        protectLocationsSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        protectNotificationsSwitch.setOnCheckedChangeListener(placeholderCheckListener);
        intruderNotificationSwitch.setOnCheckedChangeListener(placeholderCheckListener);

        // The main switch mirrors the enabled flag, and its description comes from one of two
        // string resources picked by the same flag.
        if (SettingsStore.getJalrotraEnabled(activity)) {
            mainSwitch.setChecked(true);
            mainSwitchDesc.setText(getResources().getString(2131165415));
        } else {
            mainSwitch.setChecked(false);
            mainSwitchDesc.setText(getResources().getString(2131165414));
        }
        // The stored flag is a hide flag, so the switch is checked when it is false.
        if (!SettingsStore.getHideUserinterface(activity)) {
            indicatorUiSwitch.setChecked(true);
            indicatorUiDesc.setText(getResources().getString(R.string.SettingsSettingsIndicatorUIEnabled));
        } else {
            indicatorUiSwitch.setChecked(false);
            indicatorUiDesc.setText(getResources().getString(R.string.SettingsSettingsIndicatorUIDisabled));
        }
        // Three-way text: 0 shows the None text and 2 shows Circle; any other value shows Fade.
        // getLockscreenAnimations is read up to twice here.
        if (SettingsStore.getLockscreenAnimations(activity) == 0) {
            lockscreenAnimationsDesc.setText(getResources().getString(R.string.SettingsSettingsLockscreenAnimationsNone));
        } else {
            if (SettingsStore.getLockscreenAnimations(activity) == 2) {
                // Below API 21 the value 2 is shown as Fade, the same as the default branch.
                if (Build.VERSION.SDK_INT >= 21) {
                    lockscreenAnimationsDesc.setText(getResources().getString(R.string.SettingsSettingsLockscreenAnimationsCircle));
                } else {
                    lockscreenAnimationsDesc.setText(getResources().getString(R.string.SettingsSettingsLockscreenAnimationsFade));
                }
            } else {
                lockscreenAnimationsDesc.setText(getResources().getString(R.string.SettingsSettingsLockscreenAnimationsFade));
            }
        }
        // Same inversion as the indicator row: the switch is checked when the notification is not
        // hidden.
        if (!SettingsStore.getHideNotification(activity)) {
            ongoingNotificationSwitch.setChecked(true);
            ongoingNotificationDesc.setText(getResources().getString(R.string.SettingsSettingsOngoingNotificationEnabled));
        } else {
            ongoingNotificationSwitch.setChecked(false);
            ongoingNotificationDesc.setText(getResources().getString(R.string.SettingsSettingsOngoingNotificationDisabled));
        }
        // The switch reflects whether the system reports the accessibility service as enabled, not
        // a stored preference, so it follows the system state each time this method runs.
        if (isAccessibilityServiceEnabled()) {
            improvedProtectionSwitch.setChecked(true);
            improvedProtectionDesc.setText(getResources().getString(R.string.SettingsSettingsImprovedProtectionEnabled));
        } else {
            improvedProtectionSwitch.setChecked(false);
            improvedProtectionDesc.setText(getResources().getString(R.string.SettingsSettingsImprovedProtectionDisabled));
        }
        // Advanced security follows whether DeviceAdminReceiver is an active device admin, as
        // DevicePolicyManager reports it, rather than a stored value.
        ComponentName deviceAdmin = new ComponentName(activity, DeviceAdminReceiver.class);
        final DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (devicePolicyManager.isAdminActive(deviceAdmin)) {
            advancedSecuritySwitch.setChecked(true);
            advancedSecurityDesc.setText(getResources().getString(R.string.SettingsSettingsAdvancedSecurityEnabled));
        } else {
            advancedSecuritySwitch.setChecked(false);
            advancedSecurityDesc.setText(getResources().getString(R.string.SettingsSettingsAdvancedSecurityDisabled));
        }
        // Checked state and text both follow the stored flag directly; no system check is made for
        // this row.
        if (SettingsStore.getAlternativepasswordEnabled(activity)) {
            alternativePasswordSwitch.setChecked(true);
            alternativePasswordDesc.setText(getResources().getString(R.string.SettingsSettingsAlternativePasswordEnabled));
        } else {
            alternativePasswordSwitch.setChecked(false);
            alternativePasswordDesc.setText(getResources().getString(R.string.SettingsSettingsAlternativePasswordDisabled));
        }
        // Timeout encoding as read here: 0 is disabled and -1000000 means until the screen locks.
        // Other negative values are a count of seconds shown with the IgnoreScreenLock text, and
        // positive values use the Enabled text. Values divisible by 60 are shown in minutes; the
        // number and unit word replace the //timeout// marker.
        if (SettingsStore.getTimeout(activity) == 0) {
            timeoutDesc.setText(getResources().getString(R.string.SettingsSettingsTimeoutDisabled));
        } else if (SettingsStore.getTimeout(activity) == -1000000) {
            timeoutDesc.setText(getResources().getString(R.string.SettingsSettingsTimeoutTillScreenLocks));
        } else {
            if (SettingsStore.getTimeout(activity) < 0) {
                // Negates to a positive count first. For -180, 180 % 60 == 0, so 3 and the minutes
                // word are shown; for -90 the remainder is 30, so 90 and the seconds word are
                // shown.
                if ((0 - SettingsStore.getTimeout(activity)) % 60 == 0) {
                    timeoutDesc.setText(getResources().getString(R.string.SettingsSettingsTimeoutIgnoreScreenLock).replace("//timeout//", (0 - SettingsStore.getTimeout(activity)) / 60 + " " + getResources().getString(R.string.SettingsSettingsTimeoutMinutes)));
                } else
                    timeoutDesc.setText(getResources().getString(R.string.SettingsSettingsTimeoutIgnoreScreenLock).replace("//timeout//", (0 - SettingsStore.getTimeout(activity)) + " " + getResources().getString(R.string.SettingsSettingsTimeoutSeconds)));
            } else {
                // Negating before % does not change divisibility. For 120, -120 % 60 is 0 and the
                // text shows 120 / 60 = 2 minutes. For 90, -90 % 60 is -30, so the seconds branch
                // shows 90.
                if ((0 - SettingsStore.getTimeout(activity)) % 60 == 0) {
                    timeoutDesc.setText(getResources().getString(R.string.SettingsSettingsTimeoutEnabled).replace("//timeout//", (SettingsStore.getTimeout(activity) / 60) + " " + getResources().getString(R.string.SettingsSettingsTimeoutMinutes)));
                } else
                    timeoutDesc.setText(getResources().getString(R.string.SettingsSettingsTimeoutEnabled).replace("//timeout//", SettingsStore.getTimeout(activity) + " " + getResources().getString(R.string.SettingsSettingsTimeoutSeconds)));
            }
        }
        // Same direct mapping from the stored flag as the alternative-password row.
        if (SettingsStore.getEasyUnlock(activity)) {
            easyUnlockSwitch.setChecked(true);
            easyUnlockDesc.setText(getResources().getString(R.string.SettingsSettingsEasyUnlockEnabled));
        } else {
            easyUnlockSwitch.setChecked(false);
            easyUnlockDesc.setText(getResources().getString(R.string.SettingsSettingsEasyUnlockDisabled));
        }
        // The advanced section is shown only when the accessibility service is enabled. Otherwise
        // the divider, title and recent-apps row are GONE, and the recent-apps switch keeps the
        // placeholder listener set at the top.
        if (isAccessibilityServiceEnabled()) {
            advancedDivider.setVisibility(View.VISIBLE);
            advancedTitle.setVisibility(View.VISIBLE);
            recentAppsHolder.setVisibility(View.VISIBLE);
            // Read from storage only in the visible branch; while the row is hidden the switch
            // keeps whatever checked state it had.
            if (SettingsStore.getRecentApps(activity)) {
                recentAppsSwitch.setChecked(true);
                recentAppsDesc.setText(getResources().getString(R.string.SettingsSettingsRecentAppsEnabled));
            } else {
                recentAppsSwitch.setChecked(false);
                recentAppsDesc.setText(getResources().getString(R.string.SettingsSettingsRecentAppsDisabled));
            }
            // Set after the stored state is shown, so only a user's toggle reaches the handler.
            recentAppsSwitch.setOnCheckedChangeListener(recentAppsListener);
        } else {
            advancedDivider.setVisibility(View.GONE);
            advancedTitle.setVisibility(View.GONE);
            recentAppsHolder.setVisibility(View.GONE);
        }
        // Auto-add takes precedence over ask. If neither flag is set, the no-action text is shown.
        if (SettingsStore.getAutoaddNewapps(activity)) {
            newAppInstalledDesc.setText(getResources().getString(R.string.SettingsSettingsNewAppInstalledAutomatically));
        } else if (SettingsStore.getAskNewapps(activity)) {
            newAppInstalledDesc.setText(getResources().getString(R.string.SettingsSettingsNewAppInstalledAsk));
        } else {
            newAppInstalledDesc.setText(getResources().getString(R.string.SettingsSettingsNewAppInstalledNoAction));
        }
        // Only the description changes here. The row's click target is set later by the
        // location_base_security check.
        if (SettingsStore.hasSafeLocations(activity)) {
            safeLocationsDesc.setText(getResources().getString(R.string.SettingsSettingsSafeLocationsEnabled));
        } else {
            safeLocationsDesc.setText(getResources().getString(R.string.SettingsSettingsSafeLocationsDisabled));
        }
        // The stored preference alone decides the checked state; whether the user may change it is
        // decided further down.
        if (SettingsStore.getProtectLocations(activity)) {
            protectLocationsSwitch.setChecked(true);
            protectLocationsDesc.setText(getResources().getString(R.string.SettingsSettingsProtectLocationsEnabled));
        } else {
            protectLocationsSwitch.setChecked(false);
            protectLocationsDesc.setText(getResources().getString(R.string.SettingsSettingsProtectLocationsDisabled));
        }
        // The secure setting holds the enabled notification listeners as one string and can be
        // null when none are set, hence the null check. The switch is checked only when the stored
        // preference is on and that string contains this app's package name, so a revoked system
        // grant shows as off even if storage says on.
        String flat = Settings.Secure.getString(activity.getContentResolver(), "enabled_notification_listeners");
        if (SettingsStore.getProtectNotifications(activity) && flat != null && flat.contains("com.jalrotra.applocker")) {
            protectNotificationsSwitch.setChecked(true);
            protectNotificationsDesc.setText(getResources().getString(R.string.SettingsSettingsProtectNotificationsEnabled));
        } else {
            protectNotificationsSwitch.setChecked(false);
            protectNotificationsDesc.setText(getResources().getString(R.string.SettingsSettingsProtectNotificationsDisabled));
        }
        // Level 1 shows Medium and 2 shows High; any other value, including 0, shows Disabled.
        int intruderDetection = SettingsStore.getIntruderDetection(activity);
        if (intruderDetection == 1) {
            intruderDetectionDesc.setText(getResources().getString(R.string.SettingsSettingsIntruderDetectionMedium));
        } else if (intruderDetection == 2) {
            intruderDetectionDesc.setText(getResources().getString(R.string.SettingsSettingsIntruderDetectionHigh));
        } else {
            intruderDetectionDesc.setText(getResources().getString(R.string.SettingsSettingsIntruderDetectionDisabled));
        }
        // The checked state follows storage even when detection is 0; the gate below only decides
        // whether the switch can be used.
        if (SettingsStore.getIntruderNotification(activity)) {
            intruderNotificationSwitch.setChecked(true);
            intruderNotificationDesc.setText(getResources().getString(R.string.SettingsSettingsIntruderNotificationEnabled));
        } else {
            intruderNotificationSwitch.setChecked(false);
            intruderNotificationDesc.setText(getResources().getString(R.string.SettingsSettingsIntruderNotificationDisabled));
        }
        // The text depends only on whether fingers are stored. Visibility and click target are
        // chosen below from the fingerprint reader and UnlockPolicy.
        if (SettingsStore.hasSpecificFingers(activity)) {
            specificFingersDesc.setText(getResources().getString(R.string.SettingsSettingsSpecificFingersEnabled));
        } else {
            specificFingersDesc.setText(getResources().getString(R.string.SettingsSettingsSpecificFingersDisabled));
        }

        // Enable protected settings and disable unprotected settings
        if (UnlockPolicy.isProtected(activity, "location_base_security")) {
            // This is the only place the real location switch listener is attached, so location
            // toggles act only after this check passes.
            protectLocationsSwitch.setOnCheckedChangeListener(protectLocationsListener);
            safeLocationsHolder.setOnClickListener(safeLocationsClickListener);
            protectLocationsHolder.setOnClickListener(protectLocationsClickListener);
            // These colours mark the rows as usable; the other branch greys them with
            // blackDisabled.
            safeLocationsTitle.setTextColor(getResources().getColor(R.color.blackText));
            safeLocationsDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            protectLocationsTitle.setTextColor(getResources().getColor(R.color.blackText));
            protectLocationsDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            protectLocationsSwitch.setEnabled(true);
        } else {
            // When not allowed, both location rows lead to openPremiumListener, and the switch is
            // disabled with the placeholder listener.
            safeLocationsHolder.setOnClickListener(openPremiumListener);
            protectLocationsSwitch.setOnCheckedChangeListener(placeholderCheckListener);
            protectLocationsHolder.setOnClickListener(openPremiumListener);
            safeLocationsTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            safeLocationsDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectLocationsTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectLocationsDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectLocationsSwitch.setEnabled(false);
        }
        // Both branches set listener, click target, colours and enabled state, so a later refresh
        // fully replaces the choice made by an earlier one.
        if (UnlockPolicy.isProtected(activity, "protect_notifications")) {
            protectNotificationsSwitch.setOnCheckedChangeListener(protectNotificationsListener);
            protectNotificationsHolder.setOnClickListener(protectNotificationsClickListener);
            protectNotificationsTitle.setTextColor(getResources().getColor(R.color.blackText));
            protectNotificationsDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            protectNotificationsSwitch.setEnabled(true);
        } else {
            protectNotificationsHolder.setOnClickListener(openPremiumListener);
            protectNotificationsTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectNotificationsDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            protectNotificationsSwitch.setOnCheckedChangeListener(placeholderCheckListener);
            protectNotificationsSwitch.setEnabled(false);
        }
        // The intruder rows are gated twice: first by UnlockPolicy, then the notification row by
        // the stored detection level.
        if (UnlockPolicy.isProtected(activity, "intruder_detection")) {
            intruderNotificationHolder.setOnClickListener(intruderNotificationClickListener);
            intruderDetectionHolder.setOnClickListener(intruderDetectionClickListener);
            intruderDetectionTitle.setTextColor(getResources().getColor(R.color.blackText));
            intruderDetectionDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            // The intruder notification switch is usable only when detection is set to a nonzero
            // level. With detection at 0 it stays greyed, and a tap on its row leaves it as it is.
            if (SettingsStore.getIntruderDetection(activity) != 0) {
                intruderNotificationSwitch.setOnCheckedChangeListener(intruderNotificationListener);
                intruderNotificationSwitch.setEnabled(true);
                intruderNotificationTitle.setTextColor(getResources().getColor(R.color.blackText));
                intruderNotificationDesc.setTextColor(getResources().getColor(R.color.blackTextSecondary));
            } else {
                intruderNotificationSwitch.setOnCheckedChangeListener(placeholderCheckListener);
                intruderNotificationSwitch.setEnabled(false);
                // A null listener removes the handler set for this row at the start of this
                // branch.
                intruderNotificationHolder.setOnClickListener(null);
                intruderNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
                intruderNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            }
        } else {
            // When not allowed, both intruder rows open the premium listener, whatever the
            // detection level.
            intruderDetectionHolder.setOnClickListener(openPremiumListener);
            intruderDetectionTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderDetectionDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderNotificationSwitch.setOnCheckedChangeListener(placeholderCheckListener);
            intruderNotificationSwitch.setEnabled(false);
            intruderNotificationTitle.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderNotificationDesc.setTextColor(getResources().getColor(R.color.blackDisabled));
            intruderNotificationHolder.setOnClickListener(openPremiumListener);
        }
        // The specific-fingers row is shown only when this check returns true; otherwise it is
        // hidden completely. When the row is visible but the feature is not protected, it stays on
        // screen in grey and taps go to openPremiumListener.
        if (FingerprintReader.getInstance(activity, 0).checkState(1)) {
            if (UnlockPolicy.isProtected(activity, "specific_fingers")) {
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

        // enables all onCheckedChangeListener
        mainSwitch.setOnCheckedChangeListener(mainSwitchListener);
        // These are reattached last, so none of the programmatic setChecked calls above reach
        // them. The gated switches are not in this list because their listeners were chosen in the
        // blocks above.
        indicatorUiSwitch.setOnCheckedChangeListener(indicatorUiListener);
        ongoingNotificationSwitch.setOnCheckedChangeListener(ongoingNotificationListener);
        improvedProtectionSwitch.setOnCheckedChangeListener(improvedProtectionListener);
        advancedSecuritySwitch.setOnCheckedChangeListener(advancedSecurityListener);
        alternativePasswordSwitch.setOnCheckedChangeListener(alternativePasswordListener);
        easyUnlockSwitch.setOnCheckedChangeListener(easyUnlockListener);
    }


    /**
     * Searches the services the system reports as enabled, for every feedback type, and compares
     * each id with this app's service id. An empty list gives false, and the loop stops at the
     * first match. refreshSettings calls this twice per run.
     */
    private boolean isAccessibilityServiceEnabled() {
        boolean retValue = false;
        // Must match the id format the system reports: the package name, a slash, then the class
        // name relative to the package. Moving or renaming the service class requires changing
        // this string.
        final String serviceName = "com.jalrotra.applocker/.service.AccessibilityService";
        AccessibilityManager am = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Only enabled services are returned, so an installed but switched-off service gives
        // false.
        List<AccessibilityServiceInfo> installedServices = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (final AccessibilityServiceInfo service : installedServices)
            if (service.getId().equals(serviceName)) {
                retValue = true;
                break;
            }
        return retValue;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes refresh the rows; all other results are ignored here.
        if (requestCode == 1015 || requestCode == 1016) {
            refreshSettings();
        }
    }

    @Override
    public boolean isLocked() {
        // Always reports unlocked.
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Sets refreshed and always returns false.
        refreshed = true;
        return false;
    }

    @Override
    public boolean isValid() {
        // Since refreshed is always true, this returns false.
        return !refreshed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu below.
        setHasOptionsMenu(true);
    }

    /**
     * Adds no menu items and only hides the up arrow. It casts the host to SettingsActivity, so
     * any other host activity throws ClassCastException here, and it relies on activity being set
     * already.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ((SettingsActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Steps run in a fixed order: inflate, capture the activity, look up every view, attach row
     * click listeners, then refreshSettings. refreshSettings must stay last because it uses every
     * bound field and may replace listeners attached just before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false. The container only supplies layout parameters, and the fragment
        // framework adds the returned view.
        View v = inflater.inflate(R.layout.settings_settings_fragment, container, false);
        // Captured here, before refreshSettings reads it.
        activity = getActivity();

        // Each cast assumes the layout uses the matching widget type; a mismatch throws
        // ClassCastException. A missing id leaves the field null, and refreshSettings then fails
        // when it uses it.
        mainHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLMainHolder);
        indicatorUiHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLIndicatorUIHolder);
        lockscreenAnimationsHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLLockscreenAnimationsHolder);
        newAppInstalledHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLNewAppInstalledHolder);
        ongoingNotificationHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLOngoingNotificationHolder);
        improvedProtectionHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLImprovedProtectionHolder);
        advancedSecurityHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLAdvancedSecurityHolder);
        alternativePasswordHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLAlternativePasswordHolder);
        timeoutHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLTimeoutHolder);
        recentAppsHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLRecentAppsHolder);
        easyUnlockHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLEasyUnlockHolder);
        safeLocationsHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLSafeLocationsHolder);
        protectLocationsHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLProtectLocationsHolder);
        protectNotificationsHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLProtectNotificationsHolder);
        intruderDetectionHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLIntruderDetectionHolder);
        intruderNotificationHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLIntruderNotificationHolder);
        specificFingersHolder = (RelativeLayout) v.findViewById(R.id.SettingsSettingsRLSpecificFingersHolder);

        mainSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSMain);
        indicatorUiSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSIndicatorUI);
        ongoingNotificationSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSOngoingNotification);
        improvedProtectionSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSImprovedProtection);
        advancedSecuritySwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSAdvancedSecurity);
        alternativePasswordSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSAlternativePassword);
        easyUnlockSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSEasyUnlock);
        recentAppsSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSRecentApps);
        protectLocationsSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSProtectLocations);
        protectNotificationsSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSProtectNotifications);
        intruderNotificationSwitch = (SwitchCompat) v.findViewById(R.id.SettingsSettingsSIntruderNotification);

        mainSwitchDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVMainSwitchDesc);
        indicatorUiDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVIndicatorUIDesc);
        lockscreenAnimationsTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVILockscreenAnimationsTitle);
        lockscreenAnimationsDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVLockscreenAnimationsDesc);
        newAppInstalledTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVNewAppInstalledTitle);
        newAppInstalledDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVNewAppInstalledDesc);
        ongoingNotificationDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVOngoingNotificationDesc);
        improvedProtectionDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVImprovedProtectionDesc);
        advancedSecurityDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVAdvancedSecurityDesc);
        alternativePasswordTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVAlternativePasswordTitle);
        alternativePasswordDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVAlternativePasswordDesc);
        timeoutTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVTimeoutTitle);
        timeoutDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVTimeoutDesc);
        easyUnlockDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVEasyUnlockDesc);
        advancedTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVAdvancedTitle);
        recentAppsDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVRecentAppsDesc);
        safeLocationsTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVSafeLocationsTitle);
        safeLocationsDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVSafeLocationsDesc);
        protectLocationsTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVProtectLocationsTitle);
        protectLocationsDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVProtectLocationsDesc);
        protectNotificationsTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVProtectNotificationsTitle);
        protectNotificationsDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVProtectNotificationsDesc);
        intruderDetectionTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVIntruderDetectionTitle);
        intruderDetectionDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVIntruderDetectionDesc);
        intruderNotificationTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVIntruderNotificationTitle);
        intruderNotificationDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVIntruderNotificationDesc);
        specificFingersTitle = (TextView) v.findViewById(R.id.SettingsSettingsTVSpecificFingersTitle);
        specificFingersDesc = (TextView) v.findViewById(R.id.SettingsSettingsTVSpecificFingersDesc);

        // Kept as a plain View with no cast, since only its visibility is changed.
        advancedDivider = v.findViewById(R.id.SettingsSettingsVAdvancedDivider);

        // Default click targets; refreshSettings overwrites the gated rows right after.
        // safeLocationsHolder and specificFingersHolder get their listeners only in
        // refreshSettings.
        mainHolder.setOnClickListener(mainHolderClickListener);
        indicatorUiHolder.setOnClickListener(indicatorUiClickListener);
        lockscreenAnimationsHolder.setOnClickListener(lockscreenAnimationsClickListener);
        ongoingNotificationHolder.setOnClickListener(ongoingNotificationClickListener);
        improvedProtectionHolder.setOnClickListener(improvedProtectionClickListener);
        advancedSecurityHolder.setOnClickListener(advancedSecurityClickListener);
        alternativePasswordHolder.setOnClickListener(alternativePasswordClickListener);
        timeoutHolder.setOnClickListener(timeoutClickListener);
        easyUnlockHolder .setOnClickListener(easyUnlockClickListener);
        // This listener stays attached while recentAppsHolder is GONE, but a hidden row receives
        // no taps.
        recentAppsHolder.setOnClickListener(recentAppsClickListener);
        protectLocationsHolder.setOnClickListener(protectLocationsClickListener);
        protectNotificationsHolder.setOnClickListener(protectNotificationsClickListener);
        intruderDetectionHolder.setOnClickListener(intruderDetectionClickListener);
        intruderNotificationHolder.setOnClickListener(intruderNotificationClickListener);
        newAppInstalledHolder.setOnClickListener(newAppInstalledClickListener);

        // Fills in state and the final listeners before the view is returned.
        refreshSettings();
        return v;
    }
}
