/*
 * Fires when the simple dialog is cancelled instead of answered with a button, for example by the
 * back key, and reports this as onDismiss.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class SimpleDialogCancelListener implements DialogInterface.OnCancelListener {

    final SimpleDialog owner;

    SimpleDialogCancelListener(SimpleDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

        if(owner.listener != null)
            owner.listener.onDismiss();
    }
}
