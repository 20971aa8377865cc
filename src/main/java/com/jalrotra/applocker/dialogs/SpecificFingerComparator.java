/*
 * Orders finger items alphabetically by label, ignoring case, so "left index" sorts before "Right
 * thumb". The load task uses it to sort the adapter.
 */
package com.jalrotra.applocker.dialogs;

import com.jalrotra.applocker.adapters.FingerItem;

import java.util.Comparator;

class SpecificFingerComparator implements Comparator<FingerItem> {

    final SpecificFingersLoadTask owner;

    SpecificFingerComparator(SpecificFingersLoadTask owner) {
        this.owner = owner;
    }

    public int compareByName(FingerItem object1, FingerItem object2) {

        return object1.getLabel().compareToIgnoreCase(object2.getLabel());
    }

    @Override
    public int compare(FingerItem object1, FingerItem object2) {

        return compareByName(object1, object2);
    }
}
