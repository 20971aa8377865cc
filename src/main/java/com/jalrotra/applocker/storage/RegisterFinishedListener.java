/*
 * Bridges the Samsung Pass SDK's registration-finished event to a RegisterCompletionCallback.
 * onFinished calls the callback without a null check, so a callback must always be supplied.
 */
package com.jalrotra.applocker.storage;

import com.samsung.android.sdk.pass.SpassFingerprint;

class RegisterFinishedListener implements SpassFingerprint.RegisterListener {
    final FingerprintReader reader;
    final RegisterCompletionCallback callback;

    RegisterFinishedListener(FingerprintReader reader, RegisterCompletionCallback callback) {
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        this.callback.onComplete();
    }
}
