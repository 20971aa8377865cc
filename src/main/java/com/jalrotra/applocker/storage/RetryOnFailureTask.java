/*
 * Posted after a failed scan; restarts authentication through the helper, which cancels and
 * rescans after 500 ms.
 */
package com.jalrotra.applocker.storage;

class RetryOnFailureTask implements Runnable {

    final FingerprintCallback callback;

    RetryOnFailureTask(FingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.helper.startAuthentication();
    }
}
