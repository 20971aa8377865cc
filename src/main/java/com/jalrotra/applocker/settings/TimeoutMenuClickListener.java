/*
 * Opens the timeout popup menu, anchored to the timeout row and inflated from the settings_timeout
 * menu resource. The chosen item goes to TimeoutMenuItemListener, and a new popup is built on
 * every click.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jalrotra.applocker.R;

class TimeoutMenuClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    TimeoutMenuClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.fragment.activity, this.fragment.timeoutHolder);
        popup.getMenuInflater().inflate(R.menu.settings_timeout, popup.getMenu());
        popup.setOnMenuItemClickListener(new TimeoutMenuItemListener(this));
        popup.show();
    }
}
