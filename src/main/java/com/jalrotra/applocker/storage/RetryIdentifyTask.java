package com.jalrotra.applocker.storage;

class RetryIdentifyTask implements Runnable {
    final FingerprintHelper3 fingerprint;

    RetryIdentifyTask(FingerprintHelper3 fingerprint) {
        this.fingerprint = fingerprint;
    }

    @Override
    public void run() {
        fingerprint.startIdentify(fingerprint.allowedIds);
    }
}
