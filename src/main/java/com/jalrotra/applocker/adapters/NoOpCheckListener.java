/*
 * Checked listener that ignores every change; LocationAdapter installs it on a reused row before
 * restoring the checkbox state.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

class NoOpCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LocationAdapter adapter;

    NoOpCheckListener(LocationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
