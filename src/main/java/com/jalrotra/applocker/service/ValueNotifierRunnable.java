/*
 * Delivers the service's lastRotation to each registered orientation listener, reading the field
 * again for each listener when it runs.
 */
package com.jalrotra.applocker.service;

class ValueNotifierRunnable implements Runnable {
    final BackgroundService service;

    ValueNotifierRunnable(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (ValueListener listener : service.orientationListeners)
            listener.onValueChanged(service.lastRotation);
    }
}
