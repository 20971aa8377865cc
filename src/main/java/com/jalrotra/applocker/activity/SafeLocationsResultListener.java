/*
 * Receives the locations list from the dialog, stores each entry for the activity's package
 * through ProtectedAppDao, and then redraws the activity.
 */
package com.jalrotra.applocker.activity;

import com.jalrotra.applocker.adapters.LocationItem;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.dialogs.ListResultCallback;

import java.util.ArrayList;

class SafeLocationsResultListener implements ListResultCallback {

    /**
     * The path to the activity and its packageName, which both the DAO writes and the final redraw
     * need.
     */
    final SafeLocationsClickListener parent;

    SafeLocationsResultListener(SafeLocationsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ArrayList locations) {
        // A null list is checked before size(), so a dialog that returns nothing cannot throw
        // here.
        if (locations != null && locations.size() != 0) {
            // Each location is keyed by type and subtitle and written with its enabled flag; empty
            // results only refresh.
            for (LocationItem out : (ArrayList<LocationItem>) locations) {
                ProtectedAppDao.updateSafeLocations(parent.activity, parent.activity.packageName, out.getType(), out.getSubtitle(), out.isEnabled());
            }
        }

        // Runs whether or not anything was written, so the screen reflects the stored state after
        // every dialog result.
        parent.activity.updateViews();
    }

}
