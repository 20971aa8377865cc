/*
 * Events the fingerprint helper passes on: error codes, matched ids, readiness and start.
 */
package com.jalrotra.applocker.storage;

public interface SamsungFingerprintCallback {
    void onError(int error);
    void onIdentified(int id);
    void onReady();
    void onStarted();
}
