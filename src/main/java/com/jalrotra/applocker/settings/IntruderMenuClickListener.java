/*
 * Opens the intruder-detection popup menu, anchored to the intruder detection row and inflated
 * from the settings_intruder_detection menu resource. Item clicks go to IntruderMenuItemListener,
 * which stores the chosen level.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jalrotra.applocker.R;

class IntruderMenuClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    IntruderMenuClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.fragment.activity, this.fragment.intruderDetectionHolder);
        popup.getMenuInflater().inflate(R.menu.settings_intruder_detection, popup.getMenu());
        popup.setOnMenuItemClickListener(new IntruderMenuItemListener(this));
        popup.show();
    }
}
