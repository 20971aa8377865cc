/*
 * Takes the finger dialog's result list, stores each FingerItem's checked state in SettingsStore
 * keyed by icon resource id, and then reloads the settings fragment's views.
 */
package com.jalrotra.applocker.settings;

import java.util.ArrayList;
import java.util.Iterator;

import com.jalrotra.applocker.adapters.FingerItem;
import com.jalrotra.applocker.dialogs.SpecificFingersListener;
import com.jalrotra.applocker.storage.SettingsStore;

class SpecificFingersCallback implements SpecificFingersListener {
    final SpecificFingersClickListener clickListener;

    SpecificFingersCallback(SpecificFingersClickListener listPickerClickListener) {
        this.clickListener = listPickerClickListener;
    }

    @Override
    public void onResult(ArrayList list) {
        // A null or empty result writes nothing, but refreshViews still runs either way.
        if (!(list == null || list.size() == 0)) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // The list is raw, so a non-FingerItem element throws ClassCastException here,
                // leaving earlier writes done and refreshSettings skipped. Items sharing an icon
                // id are all written, in list order.
                FingerItem item = (FingerItem) it.next();
                // Each finger's checked state is stored under its icon resource id.
                SettingsStore.setSpecificFinger(this.clickListener.fragment.activity, item.getIconRes(), item.isChecked());
            }
        }
        this.clickListener.fragment.refreshSettings();
    }
}
