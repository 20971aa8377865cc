/*
 * Caches a theme row's child views, found once at inflation and stored as the row's tag, so
 * recycled rows skip findViewById.
 */
package com.jalrotra.applocker.adapters;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ThemeViewHolder {

    RelativeLayout root;
    ImageView icon;
    TextView name, developer, version;
    RadioButton radio;
    final ThemeAdapter adapter;

    ThemeViewHolder(ThemeAdapter adapter) {
        this.adapter = adapter;
    }

}
