/*
 * Each click builds a new popup menu of lockscreen animations, anchored to the fragment's
 * lockscreenAnimationsTitle rather than the clicked view, and hands item selections to
 * LockscreenAnimationMenuItemListener.
 */
package com.jalrotra.applocker.settings;

import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jalrotra.applocker.R;

class LockscreenAnimationMenuListener implements View.OnClickListener {
	
	final SettingsFragment fragment;
	
	LockscreenAnimationMenuListener(final SettingsFragment recipient) {
		super();
		this.fragment = recipient;
	}

	@Override
	public void onClick(final View view) {
		final PopupMenu lockscreenAnimationMenu = new PopupMenu(this.fragment.activity, this.fragment.lockscreenAnimationsTitle);
		lockscreenAnimationMenu.getMenuInflater().inflate(R.menu.settings_lockscreen_animations, lockscreenAnimationMenu.getMenu());
		// Below API 21 the circle entry is removed before the menu is shown, so it cannot be
		// picked there.
		if (Build.VERSION.SDK_INT < 21) {
			lockscreenAnimationMenu.getMenu().removeItem(R.id.SettingsSettingsMenuLockscreenAnimationsCircle);
		}
		lockscreenAnimationMenu.setOnMenuItemClickListener(new LockscreenAnimationMenuItemListener(this));
		lockscreenAnimationMenu.show();
	}

}
