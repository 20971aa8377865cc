/*
 * Calls onStart on each registered visibility listener of the service, in list order, on whichever
 * thread runs it.
 */
package com.jalrotra.applocker.service;

class StartListenersRunnable implements Runnable {
    final BackgroundService service;

    StartListenersRunnable(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (ServiceStartStopListener listener : service.visibilityListeners)
            listener.onStart();
    }
}
