/*
 * Holds one finger row's clickable root layout, name text and checkbox; FingersAdapter keeps it as
 * the row view's tag.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FingerViewHolder {
    final FingersAdapter adapter;
    RelativeLayout root;
    TextView nameView;
    CheckBox checkBox;

    FingerViewHolder(FingersAdapter adapter) {
        this.adapter = adapter;
    }
}
