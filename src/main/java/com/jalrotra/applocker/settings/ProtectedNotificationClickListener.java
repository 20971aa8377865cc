/*
 * Opens the protected notification text dialog when its row is clicked.
 * ProtectedNotificationCallback, which reaches the fragment through this listener, refreshes the
 * rows after a save.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.ProtectedNotificationTextDialog;

class ProtectedNotificationClickListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  ProtectedNotificationClickListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    ProtectedNotificationTextDialog protectedDialog = new ProtectedNotificationTextDialog(fragment.activity);
    protectedDialog.setListener(new ProtectedNotificationCallback(this));
    protectedDialog.show();
  }
}
