/*
 * Runnable that calls startIdentify again on the given fingerprint helper, passing that helper's
 * own allowedIds field.
 */
package com.jalrotra.applocker.storage;

class RetryIdentifyTask implements Runnable {
    final SamsungFingerprintHelper fingerprint;

    RetryIdentifyTask(SamsungFingerprintHelper fingerprint) {
        this.fingerprint = fingerprint;
    }

    @Override
    public void run() {
        fingerprint.startIdentify(fingerprint.allowedIds);
    }
}
