/*
 * A checked-change listener whose callback does nothing, so installing it on a checkbox replaces a
 * listener that would update an item.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

class AppCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppListAdapter owner;

    AppCheckListener(AppListAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
    }
}
