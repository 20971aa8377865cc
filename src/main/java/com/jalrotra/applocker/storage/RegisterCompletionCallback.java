/*
 * Callback with a single method, which RegisterFinishedListener calls once a fingerprint
 * registration finishes.
 */
package com.jalrotra.applocker.storage;

public interface RegisterCompletionCallback {
    void onComplete();
}
