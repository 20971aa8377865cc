/*
 * Copies each change of a row's checkbox into the bound AppInfo through setEnabled, so the model
 * follows the box when the user toggles it directly.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

class AppCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter owner;
    final AppInfo app;

    AppCheckedListener(AppListAdapter adapter, AppInfo info) {
        owner = adapter;
        app = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        app.setEnabled(checked);
    }
}
