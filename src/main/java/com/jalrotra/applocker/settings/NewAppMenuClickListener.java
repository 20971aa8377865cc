/*
 * Shows the new-app-installed popup menu, anchored to the new-app row and inflated from the
 * settings_new_app_installed menu resource. NewAppMenuItemListener handles the chosen item, and a
 * fresh popup and listener are created on every click.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jalrotra.applocker.R;

class NewAppMenuClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    NewAppMenuClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.fragment.activity, this.fragment.newAppInstalledHolder);
        popup.getMenuInflater().inflate(R.menu.settings_new_app_installed, popup.getMenu());
        popup.setOnMenuItemClickListener(new NewAppMenuItemListener(this));
        popup.show();
    }
}
