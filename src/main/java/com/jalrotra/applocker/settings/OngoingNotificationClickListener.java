/*
 * Opens the ongoing notification text dialog when its row is clicked. OngoingNotificationCallback,
 * which reaches the fragment through this listener, refreshes the rows and the service
 * notification after a save.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.OngoingNotificationTextDialog;

class OngoingNotificationClickListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  OngoingNotificationClickListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    OngoingNotificationTextDialog ongoingDialog = new OngoingNotificationTextDialog(fragment.activity);
    ongoingDialog.setListener(new OngoingNotificationCallback(this));
    ongoingDialog.show();
  }
}
