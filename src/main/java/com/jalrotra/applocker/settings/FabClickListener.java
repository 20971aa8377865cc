/*
 * Toggles the list between protected and unprotected apps when the floating button is pressed. It
 * leaves selection mode, swaps the button icon and reloads from the top.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.R;

class FabClickListener implements View.OnClickListener {

    final SettingsAppsFragment fragment;

    FabClickListener(SettingsAppsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {

        // Presses are ignored while a load runs; the task also disables the button during that
        // time.
        if (!fragment.loading) {

            if (fragment.selectionMode) {

                fragment.setSelectionMode(false, 0);

            }

            if (fragment.showingUnprotected) {

                fragment.showingUnprotected = false;
                fragment.addButton.setImageResource(R.drawable.ic_action_add);

                // A different list is about to be shown, so the old scroll position is dropped and
                // the list starts at the top.
                fragment.scrollPosition = 0;
                fragment.loadApps();

            } else {

                fragment.showingUnprotected = true;
                fragment.addButton.setImageResource(R.drawable.ic_action_back);

                fragment.scrollPosition = 0;
                fragment.loadApps();

            }
        }
    }
}
