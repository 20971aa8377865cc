/*
 * Cancel-button handler for the lock screen text dialog that does nothing, so the stored text
 * stays as it was and AlertDialog simply closes.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class LockscreenTextCancelListener implements DialogInterface.OnClickListener {

    final LockscreenTextDialog owner;

    LockscreenTextCancelListener(LockscreenTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
