/*
 * Caches the root, type icon, name and checkbox views of one location row, so getView skips
 * findViewById when a view is reused.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LocationViewHolder {

    RelativeLayout root;
    ImageView icon;
    TextView name;
    CheckBox checkBox;

    final LocationAdapter adapter;

    LocationViewHolder(LocationAdapter adapter) {
        this.adapter = adapter;
    }

}
