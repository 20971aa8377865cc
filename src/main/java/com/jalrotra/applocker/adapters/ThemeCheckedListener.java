/*
 * Reacts to any change of a row's radio button by marking that row's entry checked and every other
 * entry unchecked, then asking the adapter to rebind its rows so all radios match.
 */
package com.jalrotra.applocker.adapters;

import android.widget.CompoundButton;

import java.util.List;

class ThemeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FileEntry item;
    final ThemeAdapter adapter;

    ThemeCheckedListener(ThemeAdapter adapter, FileEntry item) {

        this.adapter = adapter;
        this.item = item;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // isChecked is not consulted, so every callback selects this entry.
        item.setChecked(true);
        adapter.notifyDataSetChanged();

        for (FileEntry entry : (List<FileEntry>) adapter.items) {

            if (entry != item) {

                entry.setChecked(false);
                adapter.notifyDataSetChanged();

            }

        }

    }

}
