package com.jalrotra.applocker.adapters;

import android.view.View;

class AppClickListener implements android.view.View.OnClickListener {
    final AppListAdapter owner;
    final AppListViewHolder holder;
    final AppInfo app;

    AppClickListener(AppListAdapter applistadapter, AppListViewHolder applistviewholder, AppInfo info) {
        owner = applistadapter;
        holder = applistviewholder;
        app = info;
    }

    @Override
    public void onClick(View view) {
        // setChecked also runs the checkbox's own listener; the explicit setEnabled sets the same
        // value.
        boolean flag = !holder.checkBox.isChecked();
        holder.checkBox.setChecked(flag);
        app.setEnabled(flag);
    }
}
