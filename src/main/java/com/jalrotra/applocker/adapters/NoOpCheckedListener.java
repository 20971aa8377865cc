/*
 * Checked-change listener that ignores every change, set on a recycled radio button while
 * ThemeAdapter rebinds it.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

class NoOpCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ThemeAdapter adapter;

    NoOpCheckedListener(ThemeAdapter adapter) {

        this.adapter = adapter;

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    }
}
