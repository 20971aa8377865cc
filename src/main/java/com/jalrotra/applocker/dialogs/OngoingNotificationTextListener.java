/*
 * Notified after the ongoing notification text dialog has saved.
 */
package com.jalrotra.applocker.dialogs;

public interface OngoingNotificationTextListener {

    void onSaved();
}
