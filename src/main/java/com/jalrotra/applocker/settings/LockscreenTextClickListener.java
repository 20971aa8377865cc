/*
 * Opens the lockscreen text dialog when its row is clicked. LockscreenTextCallback reaches the
 * fragment through this listener's fragment field and refreshes the rows after a save.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.LockscreenTextDialog;

class LockscreenTextClickListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  LockscreenTextClickListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    LockscreenTextDialog lsDialog = new LockscreenTextDialog(fragment.activity);
    lsDialog.setListener(new LockscreenTextCallback(this));
    lsDialog.show();
  }
}
