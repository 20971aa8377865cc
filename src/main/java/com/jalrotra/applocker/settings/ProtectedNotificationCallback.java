/*
 * Refreshes the themes fragment's rows after the protected notification text dialog saves, so the
 * row shows the default or custom label.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.dialogs.ProtectedNotificationTextListener;

class ProtectedNotificationCallback implements ProtectedNotificationTextListener
{
  final ProtectedNotificationClickListener parent;

  ProtectedNotificationCallback(ProtectedNotificationClickListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onSaved()
  {
    parent.fragment.updateViews();
  }
}
