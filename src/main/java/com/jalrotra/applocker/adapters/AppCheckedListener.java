package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

/**
 * Copies each checkbox change into the bound AppInfo's enabled flag.
 */
class AppCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter owner;
    final AppInfo app;

    AppCheckedListener(AppListAdapter applistadapter, AppInfo info) {
        owner = applistadapter;
        app = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        app.setEnabled(flag);
    }
}
