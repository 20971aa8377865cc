/*
 * Takes the locations dialog's result list, stores each LocationItem's enabled flag in
 * SettingsStore keyed by type and subtitle, and then has the settings fragment reload its views.
 */
package com.jalrotra.applocker.settings;

import java.util.ArrayList;
import java.util.Iterator;

import com.jalrotra.applocker.adapters.LocationItem;
import com.jalrotra.applocker.dialogs.ListResultCallback;
import com.jalrotra.applocker.storage.SettingsStore;

class SafeLocationsCallback implements ListResultCallback {
    final SafeLocationsClickListener clickListener;

    SafeLocationsCallback(SafeLocationsClickListener appPickerClickListener) {
        this.clickListener = appPickerClickListener;
    }

    @Override
    public void onResult(ArrayList list) {
        // A null or empty list writes nothing, but the views are still refreshed below.
        if (!(list == null || list.size() == 0)) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // The list is raw, so a non-LocationItem element throws ClassCastException here.
                // Items before it are already stored, and refreshSettings is then skipped.
                LocationItem item = (LocationItem) it.next();
                // Each entry is stored under its type and subtitle with its enabled flag.
                // Locations absent from the list are not written.
                SettingsStore.setSafeLocation(this.clickListener.fragment.activity, item.getType(), item.getSubtitle(), item.isEnabled());
            }
        }
        this.clickListener.fragment.refreshSettings();
    }
}
