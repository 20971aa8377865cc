/*
 * Handles a tap on the specific-fingers row. It opens a SpecificFingersDialog for the activity's
 * package, and the result listener reaches the activity back through this object.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

import com.jalrotra.applocker.dialogs.SpecificFingersDialog;

/**
 * Holds only the activity, which the result listener later uses to store fingers and redraw.
 */
class SpecificFingersClickListener implements View.OnClickListener {

    final AppActivity activity;

    SpecificFingersClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the fingers dialog for this package; SpecificFingersResultListener stores each
        // finger's state.
        SpecificFingersDialog fingersDialog = new SpecificFingersDialog(activity, activity.packageName);
        fingersDialog.setListener(new SpecificFingersResultListener(this));
        fingersDialog.show();
    }

}
