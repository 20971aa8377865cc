/*
 * Lets a tap anywhere on a theme row check its radio button; if the radio was already checked, no
 * change event fires and nothing else happens.
 */
package com.jalrotra.applocker.adapters;

import android.view.View;

class ThemeClickListener implements View.OnClickListener {

    final ThemeViewHolder holder;
    final ThemeAdapter adapter;

    ThemeClickListener(ThemeAdapter adapter, ThemeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.radio.setChecked(true);
    }
}
