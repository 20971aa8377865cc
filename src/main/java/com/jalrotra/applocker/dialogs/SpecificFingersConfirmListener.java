/*
 * Save button of the finger list dialog: it passes the dialog's fingers list, the same object the
 * adapter displays, to the optional listener.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class SpecificFingersConfirmListener implements DialogInterface.OnClickListener {

    final SpecificFingersDialog owner;

    SpecificFingersConfirmListener(SpecificFingersDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        if(owner.listener != null)
            owner.listener.onResult(owner.fingers);
    }
}
