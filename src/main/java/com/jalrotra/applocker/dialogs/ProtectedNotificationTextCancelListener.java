/*
 * Cancel-button handler for the protected notification text dialog; it does nothing, so the stored
 * text is kept and the dialog just closes.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class ProtectedNotificationTextCancelListener implements DialogInterface.OnClickListener {

    final ProtectedNotificationTextDialog owner;

    ProtectedNotificationTextCancelListener(ProtectedNotificationTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
