/*
 * Handles a tap anywhere on a finger row: it inverts the checkbox and stores the same value in the
 * FingerItem.
 */
package com.jalrotra.applocker.adapters;

import android.view.View;

class FingerClickListener implements android.view.View.OnClickListener {
    final FingersAdapter adapter;
    final FingerViewHolder holder;
    final FingerItem item;

    FingerClickListener(FingersAdapter adapter, FingerViewHolder holder, FingerItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        boolean checked = !holder.checkBox.isChecked();
        // setChecked also fires the checkbox's change listener, which FingersAdapter sets to write
        // this same value into the item.
        holder.checkBox.setChecked(checked);
        item.setChecked(checked);
    }
}
