/*
 * Stores what happens when a new app is installed as two SettingsStore flags, auto-add and ask,
 * and sets the row's description to match. Each menu item writes both flags, so the previous
 * choice is fully overwritten.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class NewAppMenuItemListener implements OnMenuItemClickListener {
    final NewAppMenuClickListener clickListener;

    NewAppMenuItemListener(NewAppMenuClickListener newAppMenuClickListener) {
        this.clickListener = newAppMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // An unrecognised item id writes neither flag and keeps the current text; true is returned
        // in every case to consume the click.
        switch (item.getItemId()) {
            // No action: auto-add false, ask false.
            case R.id.SettingsSettingsMenuNewAppInstalledINoAction:
                SettingsStore.setAutoaddNewapps(this.clickListener.fragment.activity, false);
                SettingsStore.setAskNewapps(this.clickListener.fragment.activity, false);
                this.clickListener.fragment.newAppInstalledDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsNewAppInstalledNoAction));
                break;
            // Ask: auto-add false, ask true.
            case R.id.SettingsSettingsMenuNewAppInstalledIAsk:
                SettingsStore.setAutoaddNewapps(this.clickListener.fragment.activity, false);
                SettingsStore.setAskNewapps(this.clickListener.fragment.activity, true);
                this.clickListener.fragment.newAppInstalledDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsNewAppInstalledAsk));
                break;
            // Automatically: auto-add true, ask false; no item sets both flags true.
            case R.id.SettingsSettingsMenuNewAppInstalledIAutomatically:
                SettingsStore.setAutoaddNewapps(this.clickListener.fragment.activity, true);
                SettingsStore.setAskNewapps(this.clickListener.fragment.activity, false);
                this.clickListener.fragment.newAppInstalledDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsNewAppInstalledAutomatically));
                break;
        }
        return true;
    }
}
