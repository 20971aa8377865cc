package com.jalrotra.applocker.settings;

import android.view.MotionEvent;
import android.view.View;

class CompatibilityCardTouchListener implements View.OnTouchListener
{
  final SetupCompatibilityFragment compatibilityFragment;

  CompatibilityCardTouchListener(SetupCompatibilityFragment compatibilityFragment)
  {
    this.compatibilityFragment = compatibilityFragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // Returning false leaves the event unconsumed, so the card's own click handling still runs.
    return false;
  }
}
