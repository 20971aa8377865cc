/*
 * Positive-button handler for SimpleDialog that calls onConfirm on the listener, if one is set,
 * when the button is clicked.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class SimpleDialogPositiveListener implements DialogInterface.OnClickListener {

    final SimpleDialog owner;

    SimpleDialogPositiveListener(SimpleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if(owner.listener != null)
            owner.listener.onConfirm();
    }
}
