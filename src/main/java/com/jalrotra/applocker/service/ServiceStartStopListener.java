/*
 * Listener interface whose start and stop methods StartListenersRunnable and StopListenersRunnable
 * call.
 */
package com.jalrotra.applocker.service;

public interface ServiceStartStopListener {
    void onStart();
    void onStop();
}
