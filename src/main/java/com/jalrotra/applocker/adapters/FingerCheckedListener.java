/*
 * Writes each change of a finger row's checkbox into its FingerItem, so the item's checked flag
 * matches the box after the user toggles it.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

class FingerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FingersAdapter adapter;
    final FingerItem item;

    FingerCheckedListener(FingersAdapter adapter, FingerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        item.setChecked(checked);
    }
}
