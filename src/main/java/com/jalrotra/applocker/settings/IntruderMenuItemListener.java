/*
 * Turns an intruder-detection menu choice into a stored level and a matching description. Each of
 * the three known items writes a fixed number through SettingsStore.setIntruderDetection: disabled
 * 0, medium 1, high 2.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class IntruderMenuItemListener implements OnMenuItemClickListener {
    final IntruderMenuClickListener clickListener;

    IntruderMenuItemListener(IntruderMenuClickListener intruderMenuClickListener) {
        this.clickListener = intruderMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // An item id outside the three cases writes nothing and leaves the text alone, but it
        // still reaches the refresh below.
        switch (item.getItemId()) {
            case R.id.SettingsSettingsMenuIntruderDetectionIDisabled:
                SettingsStore.setIntruderDetection(this.clickListener.fragment.activity, 0);
                this.clickListener.fragment.intruderDetectionDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsIntruderDetectionDisabled));
                break;
            case R.id.SettingsSettingsMenuIntruderDetectionIMedium:
                SettingsStore.setIntruderDetection(this.clickListener.fragment.activity, 1);
                this.clickListener.fragment.intruderDetectionDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsIntruderDetectionMedium));
                break;
            case R.id.SettingsSettingsMenuIntruderDetectionIHigh:
                SettingsStore.setIntruderDetection(this.clickListener.fragment.activity, 2);
                this.clickListener.fragment.intruderDetectionDesc.setText(this.clickListener.fragment.getResources().getString(R.string.SettingsSettingsIntruderDetectionHigh));
                break;
        }
        // Unlike the animation and new-app menus, this one also calls the fragment's
        // refreshSettings after every click, once the level and text are written.
        this.clickListener.fragment.refreshSettings();
        // Returning true marks the click as consumed.
        return true;
    }
}
