/*
 * Click handler that opens the activity-selection dialog for the selected package. The dialog's
 * result goes to an AppSelectionResultListener, which saves the choices and refreshes this
 * activity.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

import com.jalrotra.applocker.dialogs.ActivitiesDialog;

class ShowAppSelectionListener implements View.OnClickListener {

    final AppActivity activity;

    ShowAppSelectionListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivitiesDialog dialog = new ActivitiesDialog(activity, activity.packageName);
        dialog.setListener(new AppSelectionResultListener(this));
        dialog.show();
    }

}
