/*
 * Lets a click anywhere on the fake-crash row flip the switch; the switch's own check listener
 * then stores the new value.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

class FakeCrashRowClickListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  FakeCrashRowClickListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    fragment.fakeCrashSwitch.setChecked(!fragment.fakeCrashSwitch.isChecked());
  }
}
