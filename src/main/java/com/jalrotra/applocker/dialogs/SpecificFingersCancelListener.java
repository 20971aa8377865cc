/*
 * Cancel button of the loading dialog: it cancels the background load task, allowing its thread to
 * be interrupted, while the dialog itself closes.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class SpecificFingersCancelListener implements DialogInterface.OnClickListener {

    final SpecificFingersDialog owner;

    SpecificFingersCancelListener(SpecificFingersDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        owner.loadTask.cancel(true);
    }
}
