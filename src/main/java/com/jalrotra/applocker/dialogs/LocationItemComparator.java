/*
 * Comparator that LocationsLoadTask passes to the adapter's sort once the items are collected,
 * putting them in case-insensitive title order.
 */
package com.jalrotra.applocker.dialogs;

import com.jalrotra.applocker.adapters.LocationItem;

import java.util.Comparator;

/**
 * Orders location items by title, ignoring case.
 */
class LocationItemComparator implements Comparator<LocationItem> {

    final LocationsLoadTask owner;

    LocationItemComparator(LocationsLoadTask owner) {
        this.owner = owner;
    }

    public int compareByName(LocationItem object1, LocationItem object2) {
        // For example "apple" sorts before "Banana", which plain compareTo would reverse.
        return object1.getTitle().compareToIgnoreCase(object2.getTitle());
    }

    @Override
    public int compare(LocationItem object1, LocationItem object2) {
        // Titles that differ only in case compare as 0, so their relative order is left to the
        // sort.
        return compareByName(object1, object2);
    }
}
