/*
 * Receives the finger list from the dialog, stores each finger's checked state for the activity's
 * package through ProtectedAppDao, and then redraws the activity.
 */
package com.jalrotra.applocker.activity;

import com.jalrotra.applocker.adapters.FingerItem;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.dialogs.SpecificFingersListener;

import java.util.ArrayList;

class SpecificFingersResultListener implements SpecificFingersListener {

    /**
     * The path to the activity and its packageName, which both the DAO writes and the final redraw
     * need.
     */
    final SpecificFingersClickListener parent;

    SpecificFingersResultListener(SpecificFingersClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(ArrayList fingers) {
        // A null list is checked before size(), so a dialog that returns nothing cannot throw
        // here.
        if (fingers != null && fingers.size() != 0) {
            // Each finger is keyed by its icon resource id and written checked or not; empty
            // results only refresh.
            for (FingerItem out : (ArrayList<FingerItem>) fingers) {
                ProtectedAppDao.updateSpecificFingers(parent.activity, parent.activity.packageName, out.getIconRes(), out.isChecked());
            }
        }

        // Runs even when nothing was stored.
        parent.activity.updateViews();
    }

}
