/*
 * Lets FeaturesPagerAdapter.refreshPage call refresh on the page at a given index.
 */
package com.jalrotra.applocker.adapters;

public interface Refreshable {
    void refresh();
}
