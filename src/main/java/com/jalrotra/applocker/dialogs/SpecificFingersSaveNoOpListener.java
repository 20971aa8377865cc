/*
 * Save button of the loading dialog; it does nothing, and the loading show listener disables that
 * button anyway.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class SpecificFingersSaveNoOpListener implements DialogInterface.OnClickListener {

    final SpecificFingersDialog owner;

    SpecificFingersSaveNoOpListener(SpecificFingersDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
