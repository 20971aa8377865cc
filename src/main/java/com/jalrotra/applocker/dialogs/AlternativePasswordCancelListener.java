/*
 * Handles the negative button of the alternative password dialog by doing nothing; AlertDialog
 * closes itself after the click, so nothing is saved.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class AlternativePasswordCancelListener implements DialogInterface.OnClickListener {

    final AlternativePasswordDialog dialog;

    AlternativePasswordCancelListener(AlternativePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
