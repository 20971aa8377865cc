/*
 * Persists the fake-crash switch state through SettingsStore and sets the row description to the
 * enabled or disabled text.
 */
package com.jalrotra.applocker.settings;

import android.widget.CompoundButton;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class FakeCrashToggleListener implements CompoundButton.OnCheckedChangeListener
{
  final SettingsThemesFragment fragment;

  FakeCrashToggleListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean b)
  {
    // Runs for every change of the switch, including flips from FakeCrashRowClickListener, so
    // storage follows the switch. updateViews swaps this listener out while it restores the
    // switch.
    SettingsStore.setFakeCrash(fragment.activity, b);
    if(b)
      fragment.fakeCrashDesc.setText(fragment.getResources().getString(R.string.SettingsThemesFakeCrashEnabled));
    else
      fragment.fakeCrashDesc.setText(fragment.getResources().getString(R.string.SettingsThemesFakeCrashDisabled));
  }
}
