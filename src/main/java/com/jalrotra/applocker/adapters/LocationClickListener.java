/*
 * Makes a tap anywhere on a location row toggle it: the checkbox flips, which can also fire its
 * checked listener, and the item is set to the same state.
 */
package com.jalrotra.applocker.adapters;

import android.view.View;

class LocationClickListener implements View.OnClickListener {

    final LocationAdapter adapter;
    final LocationViewHolder holder;
    final LocationItem item;

    LocationClickListener(LocationAdapter adapter, LocationViewHolder holder, LocationItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        boolean newState = !holder.checkBox.isChecked();

        holder.checkBox.setChecked(newState);
        item.setEnabled(newState);
    }
}
