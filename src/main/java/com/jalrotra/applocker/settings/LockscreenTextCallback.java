/*
 * Refreshes the themes fragment's rows after the lockscreen text dialog saves, so the row shows
 * the default or custom label.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.dialogs.LockscreenTextListener;

class LockscreenTextCallback implements LockscreenTextListener
{
  final LockscreenTextClickListener parent;

  LockscreenTextCallback(LockscreenTextClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onSaved()
  {
    parent.fragment.updateViews();
  }
}
