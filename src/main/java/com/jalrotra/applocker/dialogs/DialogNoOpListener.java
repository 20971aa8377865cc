/*
 * Button click handler whose onClick does nothing, so a click has no effect beyond the dialog's
 * own handling.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {

    final ActivitiesDialog owner;

    DialogNoOpListener(ActivitiesDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
