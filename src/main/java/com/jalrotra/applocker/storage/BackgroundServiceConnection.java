/*
 * Connection callback for BackgroundServiceHolder. On connect it stores the bound
 * BackgroundService in the holder's service field, which isBound reads, and on disconnect it
 * clears that field.
 */
package com.jalrotra.applocker.storage;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalrotra.applocker.service.ServiceBinder;

class BackgroundServiceConnection implements ServiceConnection {
    final BackgroundServiceHolder holder;

    BackgroundServiceConnection(BackgroundServiceHolder holder) {
        this.holder = holder;
    }

    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        // The binder must be a ServiceBinder; any other binder fails here with ClassCastException.
        holder.service = ((ServiceBinder)service).getService();
    }

    public void onServiceDisconnected(ComponentName className) {
        holder.service = null;
    }
}
