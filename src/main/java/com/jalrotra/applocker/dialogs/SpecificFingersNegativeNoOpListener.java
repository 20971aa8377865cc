/*
 * Cancel button of the finger list dialog; it does nothing, so no result is sent to the listener.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class SpecificFingersNegativeNoOpListener implements DialogInterface.OnClickListener {

    final SpecificFingersDialog owner;

    SpecificFingersNegativeNoOpListener(SpecificFingersDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
