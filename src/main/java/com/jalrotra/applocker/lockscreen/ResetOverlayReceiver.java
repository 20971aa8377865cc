/*
 * Resumes the owning overlay, queues its removeTask on the bound service at most once, and then
 * drops this receiver's registration from the owner's context.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrotra.applocker.storage.BackgroundServiceHolder;

/**
 * Fired by the RESET_OVERLAY alarm when the service was not bound yet while the overlay was built: it registers
 * the overlay with the service as it would have been, then unregisters itself.
 */
class ResetOverlayReceiver extends BroadcastReceiver {
    final ProtectionOverlay owner;

    ResetOverlayReceiver(ProtectionOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.resume();
        try {
            // The contains check stops removeTask from being queued twice. If the service lookup
            // yields null, the NullPointerException skips queueing, but unregistering still runs.
            if (!BackgroundServiceHolder.getInstance(context).getService().pendingTasks.contains(owner.removeTask)) {
                BackgroundServiceHolder.getInstance(context).getService().pendingTasks.add(owner.removeTask);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            // Unregistering a receiver that is no longer registered throws
            // IllegalArgumentException. It is caught so that a repeated delivery does not crash.
            owner.context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
