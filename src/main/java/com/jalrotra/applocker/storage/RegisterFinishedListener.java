package com.jalrotra.applocker.storage;

import com.samsung.android.sdk.pass.SpassFingerprint;

class RegisterFinishedListener implements SpassFingerprint.RegisterListener {
    final FingerprintManager2 manager;
    final RegisterCompletionCallback callback;

    RegisterFinishedListener(FingerprintManager2 manager, RegisterCompletionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        this.callback.onComplete();
    }
}
