/*
 * Starts one fingerprint scan when FingerprintHelper.startAuthentication posts it. It marks the
 * helper busy, notifies its listener and hands the helper's shared callback to the system manager.
 * Any exception clears the busy flag and reports status 5.
 */
package com.jalrotra.applocker.storage;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.CancellationSignal;

@TargetApi(Build.VERSION_CODES.M)
class AuthStartTask implements Runnable {

    final FingerprintHelper helper;

    AuthStartTask(FingerprintHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.authenticating = true;
        if (helper.listener != null) {
            helper.listener.onStarted();
        }
        try {
            // A fresh signal is needed because the previous one was cancelled, and a cancelled
            // signal stays cancelled.
            helper.cancellationSignal = new CancellationSignal();
            helper.fingerprintManager.authenticate(null, helper.cancellationSignal, 0, helper.authCallback, null);
        } catch (Exception error) {
            error.printStackTrace();
            helper.authenticating = false;
            if (helper.listener != null) {
                helper.listener.onError(5);
            }
        }
    }
}
