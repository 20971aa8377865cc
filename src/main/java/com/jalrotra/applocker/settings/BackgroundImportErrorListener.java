/*
 * Click handler for the action on the snackbar shown when a background image import fails; the
 * handler itself does nothing.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class BackgroundImportErrorListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  BackgroundImportErrorListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    //empty
  }
}
