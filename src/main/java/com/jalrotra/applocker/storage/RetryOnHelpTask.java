/*
 * Posted after a help message; restarts authentication the same way, through the helper's
 * startAuthentication.
 */
package com.jalrotra.applocker.storage;

class RetryOnHelpTask implements Runnable {

    final FingerprintCallback callback;

    RetryOnHelpTask(FingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.helper.startAuthentication();
    }
}
