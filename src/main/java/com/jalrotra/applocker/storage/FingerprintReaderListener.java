/*
 * Callbacks for a fingerprint scan's match, error code, start and readiness.
 */
package com.jalrotra.applocker.storage;

public interface FingerprintReaderListener {
    void onIdentified(int fingerId);
    void onError(int code);
    void onStarted();
    void onReady();
}
