/*
 * Holds one apps list row's card, clickable content area, name and package name texts, and icon;
 * AppsAdapter.getView stores it as the row view's tag.
 */
package com.jalrotra.applocker.adapters;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppsViewHolder {
    final AppsAdapter adapter;
    CardView cardView;
    RelativeLayout contentHolder;
    TextView nameView;
    TextView packageNameView;
    ImageView icon;

    AppsViewHolder(AppsAdapter appsAdapter) {
        adapter = appsAdapter;
    }
}
