/*
 * Cancels the activities dialog's load task, with interruption allowed, when Cancel is pressed on
 * the loading dialog. AlertDialog's own button handling then closes the dialog.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class ActivitiesCancelListener implements DialogInterface.OnClickListener {
    final ActivitiesDialog activitiesDialog;

    ActivitiesCancelListener(ActivitiesDialog activitiesDialog) {
        this.activitiesDialog = activitiesDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activitiesDialog.loadTask.cancel(true);
    }
}
