/*
 * Keeps one process-wide binding to BackgroundService. Construction binds with BIND_AUTO_CREATE,
 * the service reference arrives later through BackgroundServiceConnection, and getService binds
 * again whenever that reference is absent.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.jalrotra.applocker.service.BackgroundService;

public class BackgroundServiceHolder {
    public static BackgroundServiceHolder instance;

    private Context context;
    private ServiceConnection connection = new BackgroundServiceConnection(this);
    BackgroundService service;
    
    public static BackgroundServiceHolder getInstance(Context context) {
        if (instance == null) {
            instance = new BackgroundServiceHolder(context.getApplicationContext());
        }
        return instance;
    }

    public BackgroundServiceHolder(Context context) {
        // Holding the application context lets the binding outlive whichever activity or service
        // passed in its own context.
        this.context = context.getApplicationContext();

        bindBackgroundService();
    }

    public void bindBackgroundService() {
        context.bindService(new Intent(context, BackgroundService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public boolean isBound() {
        return service != null;
    }

    public BackgroundService getService() {
        // Binding completes later through the connection callback, so right after a rebind service
        // can still be null and this call then throws NullPointerException; isBound lets callers
        // check first.
        if (!isBound()) {
            bindBackgroundService();
        }
        if (service == null) {
            throw new NullPointerException();
        } else {
            return service;
        }
    }
}
