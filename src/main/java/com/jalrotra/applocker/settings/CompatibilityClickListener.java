package com.jalrotra.applocker.settings;

import android.view.View;

class CompatibilityClickListener implements View.OnClickListener
{
  final SetupCompatibilityFragment compatibilityFragment;

  CompatibilityClickListener(SetupCompatibilityFragment compatibilityFragment)
  {
    this.compatibilityFragment = compatibilityFragment;
  }

  @Override
  public void onClick(View v)
  {
    // Clicks on the compatibility card are accepted but have no effect.
    return;
  }
}
