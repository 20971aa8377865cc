/*
 * OK action on the failure Snackbar: it reaches the dialog through the load task, then closes both
 * dialogs and cancels the task.
 */
package com.jalrotra.applocker.dialogs;

import android.view.View;

class SpecificFingersSnackbarListener implements View.OnClickListener {

    final SpecificFingersLoadTask owner;

    SpecificFingersSnackbarListener(SpecificFingersLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        owner.owner.dismissAll();
    }
}
