package com.jalrotra.applocker.dialogs;

/**
 * Notified after the lock screen text dialog has saved its text.
 */
public interface LockscreenTextListener {

    void onSaved();
}
