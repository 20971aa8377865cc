/*
 * Action listener for the indicator-theme import error snackbar; its click handler is empty.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class ThemeImportErrorListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  ThemeImportErrorListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    //empty
  }
}
