/*
 * Runs the fingerprint compatibility check when the setup card is clicked, hides the card and
 * shows the outcome. If a fingerprint reader is available, it logs success, sets ignoreAdvance on
 * the setup activity, shows the compatible indicator plus the instructions and raises the page
 * limit to 3. Otherwise it logs failure and shows the no-sensor message, and it does not set a
 * page limit.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.EventTracker;
import com.jalrotra.applocker.storage.FingerprintReader;

class CompatibilityClickListener implements View.OnClickListener {

    final SetupCompatibilityFragment compatibilityFragment;

    CompatibilityClickListener(SetupCompatibilityFragment fragment) {
        compatibilityFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FingerprintReader fingerprintReader = FingerprintReader.getInstance(compatibilityFragment.setupActivity, 0);
        // The card is hidden in both outcomes, so it can't be clicked again until the view is
        // rebuilt.
        compatibilityFragment.compatibilityCard.setVisibility(View.GONE);
        if (fingerprintReader.isAvailable()) {
            EventTracker.logCompatibility(compatibilityFragment.setupActivity, true);
            // SetupCompatibilityFragment.onCreateView reads this flag to restore the compatible
            // state when its view is recreated.
            compatibilityFragment.setupActivity.ignoreAdvance = true;
            compatibilityFragment.deviceIndicator.setImageDrawable(
                    compatibilityFragment.setupActivity.getResources().getDrawable(R.drawable.device_compatibility_indicator_compatible)
            );
            compatibilityFragment.descText.setText(
                    compatibilityFragment.getResources().getString(R.string.SetupCompatibilityDescCompatible) + "\n" +
                    compatibilityFragment.getResources().getString(R.string.SetupInstructions)
            );
            compatibilityFragment.setupActivity.setPageLimit(compatibilityFragment, 3);
        } else {
            EventTracker.logCompatibility(compatibilityFragment.setupActivity, false);
            compatibilityFragment.deviceIndicator.setImageDrawable(
                    compatibilityFragment.setupActivity.getResources().getDrawable(R.drawable.device_compatibility_indicator_incompatible)
            );
            compatibilityFragment.descText.setText(
                    compatibilityFragment.getResources().getString(R.string.SetupCompatibilityDescIncompatibleNoFingerprintSensor)
            );
        }
    }
}
