package com.jalrotra.applocker.activity;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final AppActivity activity;

    BackButtonListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before onBackPressed runs, so the flag is already visible there.
        activity.settingsChanged = true;
        activity.onBackPressed();
    }

}
