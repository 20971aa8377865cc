/*
 * On the positive button, hands the dialog's current item list to the registered listener; if no
 * listener is set, the click has no effect.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class AppDialogOkListener implements DialogInterface.OnClickListener {

    final ActivitiesDialog dialog;

    AppDialogOkListener(ActivitiesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.listener != null) {
            dialog.listener.onAppsLoaded(dialog.items);
        }
    }
}
