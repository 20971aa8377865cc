/*
 * Notified after the protected notification text has been saved.
 */
package com.jalrotra.applocker.dialogs;

public interface ProtectedNotificationTextListener {

    void onSaved();
}
