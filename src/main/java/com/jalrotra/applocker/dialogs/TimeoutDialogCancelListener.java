/*
 * Cancel handler for the timeout dialog; it does nothing, so no timeout reaches the listener and
 * AlertDialog just closes.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class TimeoutDialogCancelListener implements DialogInterface.OnClickListener {

    final TimeoutDialog timeoutDialog;

    TimeoutDialogCancelListener(TimeoutDialog timeoutDialog) {
        this.timeoutDialog = timeoutDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
