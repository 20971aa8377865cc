/*
 * Cancel-button handler for the ongoing notification text dialog; it does nothing, so the stored
 * text stays unchanged while the dialog closes.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class OngoingNotificationTextCancelListener implements DialogInterface.OnClickListener {

    final OngoingNotificationTextDialog owner;

    OngoingNotificationTextCancelListener(OngoingNotificationTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
