/*
 * Tapping the fingerprint refresh card re-runs updateFingerprintState, which queries
 * FingerprintReader again and redraws the step's cards, images and text.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class FingerprintRefreshClickListener implements View.OnClickListener {

    final SetupFingerprintFragment fingerprintFragment;

    FingerprintRefreshClickListener(SetupFingerprintFragment fragment) {
        fingerprintFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fingerprintFragment.updateFingerprintState();
    }
}
