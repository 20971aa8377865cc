/*
 * Starts fingerprint enrollment from the register card, passing the fragment as the
 * RegisterCompletionCallback so that its onComplete redraws the step.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class FingerprintRegisterClickListener implements View.OnClickListener {

    final SetupFingerprintFragment fingerprintFragment;

    FingerprintRegisterClickListener(SetupFingerprintFragment fragment) {
        fingerprintFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fingerprintFragment.fingerprintReader.enroll(fingerprintFragment.activity, fingerprintFragment);
    }
}
