/*
 * Calls onStop on each registered visibility listener of the service, in list order; it mirrors
 * StartListenersRunnable.
 */
package com.jalrotra.applocker.service;

class StopListenersRunnable implements Runnable {
    final BackgroundService service;

    StopListenersRunnable(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (ServiceStartStopListener listener : service.visibilityListeners)
            listener.onStop();
    }
}
