/*
 * Opens the background-theme popup menu, anchored to the background title, when the background row
 * is clicked. Item clicks go to BackgroundThemeMenuItemListener, which reaches the fragment
 * through this listener's fragment field.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

import com.jalrotra.applocker.R;

class BackgroundThemeMenuListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  BackgroundThemeMenuListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    PopupMenu popupMenu = new PopupMenu(fragment.activity, fragment.backgroundThemeTitle);
    MenuInflater menuInflater = popupMenu.getMenuInflater();
    menuInflater.inflate(R.menu.settings_background_theme, popupMenu.getMenu());
    popupMenu.setOnMenuItemClickListener(new BackgroundThemeMenuItemListener(this));
    popupMenu.show();
  }
}
