/*
 * Maps a lockscreen-animation menu choice to a number stored with
 * SettingsStore.setLockscreenAnimations and sets the row's description to the matching label: none
 * 0, fade 1, circle 2. It is created with a LockscreenAnimationMenuListener and reaches the
 * fragment through that listener's fragment field.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class LockscreenAnimationMenuItemListener implements OnMenuItemClickListener {
    final LockscreenAnimationMenuListener menuListener;

    LockscreenAnimationMenuItemListener(LockscreenAnimationMenuListener lockscreenAnimationMenuListener) {
        this.menuListener = lockscreenAnimationMenuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any other item id falls through the switch without storing anything or changing the
        // text.
        switch (item.getItemId()) {
            case R.id.SettingsSettingsMenuLockscreenAnimationsNone:
                SettingsStore.setLockscreenAnimations(this.menuListener.fragment.activity, 0);
                this.menuListener.fragment.lockscreenAnimationsDesc.setText(this.menuListener.fragment.getResources().getString(R.string.SettingsSettingsLockscreenAnimationsNone));
                break;
            case R.id.SettingsSettingsMenuLockscreenAnimationsFade:
                SettingsStore.setLockscreenAnimations(this.menuListener.fragment.activity, 1);
                this.menuListener.fragment.lockscreenAnimationsDesc.setText(this.menuListener.fragment.getResources().getString(R.string.SettingsSettingsLockscreenAnimationsFade));
                break;
            case R.id.SettingsSettingsMenuLockscreenAnimationsCircle:
                SettingsStore.setLockscreenAnimations(this.menuListener.fragment.activity, 2);
                this.menuListener.fragment.lockscreenAnimationsDesc.setText(this.menuListener.fragment.getResources().getString(R.string.SettingsSettingsLockscreenAnimationsCircle));
                break;
        }
        // No refreshSettings call follows, so the stored value and the description set above are
        // the only effects; true tells the popup the click was handled.
        return true;
    }
}
