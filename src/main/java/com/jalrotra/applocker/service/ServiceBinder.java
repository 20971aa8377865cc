/*
 * Binder that gives clients a direct reference to the BackgroundService instance that created it.
 */
package com.jalrotra.applocker.service;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final BackgroundService service;

    public ServiceBinder(BackgroundService service) {
        this.service = service;
    }

    public BackgroundService getService() {
        return this.service;
    }
}
