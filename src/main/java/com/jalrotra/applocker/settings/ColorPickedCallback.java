/*
 * Receives the color picked in the background-theme dialog and stores it as a hex string, mapping
 * the primary color back to the default theme.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.BackgroundThemeCallback;
import com.jalrotra.applocker.storage.SettingsStore;

class ColorPickedCallback implements BackgroundThemeCallback
{
  final BackgroundThemeMenuItemListener parent;

  ColorPickedCallback(BackgroundThemeMenuItemListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onColorSelected(int newColor)
  {
    // Picking exactly primaryColor is stored as "", the default, rather than as a hex value.
    if(newColor == parent.parent.fragment.getResources().getColor(R.color.primaryColor))
    {
      SettingsStore.setBackgroundTheme(parent.parent.fragment.activity, "");
      parent.parent.fragment.backgroundThemeDesc.setText(parent.parent.fragment.getResources().getString(R.string.SettingsThemesBackgroundThemeDefault));
    }
    else
    {
      // The alpha byte is masked off and six hex digits are kept. For example, 0xFF00FF80 becomes
      // "#00FF80", which the menu listener later parses back with Color.parseColor.
      String colorHex = String.format("#%06X", (0xFFFFFF & newColor));
      SettingsStore.setBackgroundTheme(parent.parent.fragment.activity, colorHex);
      parent.parent.fragment.backgroundThemeDesc.setText(parent.parent.fragment.getResources().getString(R.string.SettingsThemesBackgroundThemeCustomColor));
    }
  }
}
