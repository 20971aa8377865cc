package com.jalrotra.applocker.activity;

import android.view.View;

import com.jalrotra.applocker.dialogs.SpecificFingersDialog;

class OptionDialogOpenListener implements View.OnClickListener {

    final AppActivity activity;

    OptionDialogOpenListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the fingers dialog for this package; OptionDialogResultListener stores each
        // finger's state.
        SpecificFingersDialog fingersDialog = new SpecificFingersDialog(activity, activity.packageName);
        fingersDialog.setListener(new OptionDialogResultListener(this));
        fingersDialog.show();
    }

}
