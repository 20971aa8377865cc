/*
 * Reacts to the search view opening or closing, which it detects through layout changes. It
 * compares the view's current iconified state with the fragment's searchIconified flag, so each
 * transition is handled once even though layout callbacks repeat.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.activity.SettingsActivity;

class LayoutChangeListener implements View.OnLayoutChangeListener {

    final SettingsAppsFragment fragment;

    LayoutChangeListener(SettingsAppsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // The search view just opened. The toolbar's up arrow is shown and wired so it clears the
        // query or goes back.
        if (!fragment.searchView.isIconified() && fragment.searchIconified) {

            fragment.searchIconified = false;

            ((SettingsActivity)fragment.activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((SettingsActivity)fragment.activity).toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        } else if (fragment.searchView.isIconified() && !fragment.searchIconified) {

            // The search view just closed. Search mode ends and the full list is reloaded from the
            // top.
            fragment.searchIconified = true;
            fragment.searching = false;

            ((SettingsActivity)fragment.activity).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            fragment.scrollPosition = 0;
            fragment.loadApps();

        }

    }
}
