package com.jalrotra.applocker.activity;

import android.view.View;

import com.jalrotra.applocker.dialogs.LocationsDialog;

class ListDialogOpenListener implements View.OnClickListener {

    final AppActivity activity;

    ListDialogOpenListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the locations dialog for this package; ListDialogResultListener stores the
        // results.
        LocationsDialog dialog = new LocationsDialog(activity, activity.packageName);
        dialog.setCallback(new ListDialogResultListener(this));
        dialog.show();
    }

}
