/*
 * Handles the toolbar's navigation arrow while search is open. An empty query means going back;
 * otherwise the query is cleared.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final LayoutChangeListener listener;

    NavigationClickListener(LayoutChangeListener listener) { this.listener = listener; }

    @Override
    public void onClick(View v) {

        if (listener.fragment.searchView.getQuery().toString().equals("")) {

            listener.fragment.activity.onBackPressed();

        } else {

            // Passing false clears the text without submitting it; the change listener still
            // reloads the list.
            listener.fragment.searchView.setQuery("", false);

        }

    }
}
