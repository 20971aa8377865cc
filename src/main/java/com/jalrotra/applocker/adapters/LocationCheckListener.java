/*
 * Writes each checkbox change straight into the bound LocationItem's enabled flag, so the item
 * follows the visible box.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LocationAdapter adapter;
    final LocationItem item;

    LocationCheckListener(LocationAdapter adapter, LocationItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.setEnabled(isChecked);
    }
}
