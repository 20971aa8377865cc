/*
 * Reruns the app load whenever the search text changes or is submitted, filtering by the new text.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final SettingsAppsFragment fragment;

    SearchQueryListener(SettingsAppsFragment fragment) { this.fragment = fragment; }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Each keystroke asks for a reload, but loadApps drops the request if a load is already
        // running.
        fragment.searching = true;
        fragment.searchText = newText;

        fragment.loadApps();

        // Returning false leaves SearchView's default handling in place.
        return false;

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        fragment.searching = true;
        fragment.searchText = query;

        fragment.loadApps();

        return false;

    }
}
