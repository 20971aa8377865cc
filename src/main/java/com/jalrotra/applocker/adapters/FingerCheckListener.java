/*
 * A checked-change listener whose callback does nothing; FingersAdapter installs it on a recycled
 * row's checkbox, so a setChecked there updates no FingerItem.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

class FingerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FingersAdapter adapter;

    FingerCheckListener(FingersAdapter fingersAdapter) {
        adapter = fingersAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    }
}
