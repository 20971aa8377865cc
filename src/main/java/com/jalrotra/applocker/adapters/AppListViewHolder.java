/*
 * Holds references to one app list row's views: the root layout, the icon, the name and package
 * name texts, and the checkbox that the app listeners toggle.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppListViewHolder {
    final AppListAdapter owner;
    RelativeLayout root;
    ImageView icon;
    TextView nameView;
    TextView packageNameView;
    CheckBox checkBox;

    AppListViewHolder(AppListAdapter adapter) {
        owner = adapter;
    }
}
