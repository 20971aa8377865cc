/*
 * Handles a tap on a whole app row: it flips the row's checkbox and writes the same new state into
 * the AppInfo, so the row and the model agree.
 */
package com.jalrotra.applocker.adapters;

import android.view.View;

class AppClickListener implements android.view.View.OnClickListener {
    final AppListAdapter owner;
    final AppListViewHolder holder;
    final AppInfo app;

    AppClickListener(AppListAdapter adapter, AppListViewHolder holder, AppInfo info) {
        owner = adapter;
        this.holder = holder;
        app = info;
    }

    @Override
    public void onClick(View view) {
        // The new state is read from the checkbox rather than from app, so a tap always inverts
        // what the user sees.
        boolean checked = !holder.checkBox.isChecked();
        holder.checkBox.setChecked(checked);
        app.setEnabled(checked);
    }
}
