/*
 * Receives scan start, success and integer status codes from the fingerprint classes.
 */
package com.jalrotra.applocker.storage;

public interface FingerprintListener {

    void onStarted();

    void onError(int status);

    void onSucceeded();
}
