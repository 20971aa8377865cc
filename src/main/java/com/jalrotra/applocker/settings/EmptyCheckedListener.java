/*
 * Check-change listener that ignores every change. updateViews installs it while setting the
 * fake-crash switch from storage, so that restoring the stored value doesn't save it again.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

class EmptyCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingsThemesFragment fragment;

  EmptyCheckedListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean b)
  {
    //empty
  }
}
