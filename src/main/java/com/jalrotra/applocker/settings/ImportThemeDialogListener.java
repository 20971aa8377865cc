/*
 * Opens a ThemesDialog, created with an empty string, when the indicator-theme row is clicked, and
 * routes the dialog's confirm and save results to ThemeImportCallback.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.dialogs.ThemesDialog;

class ImportThemeDialogListener implements View.OnClickListener
{
  final SettingsThemesFragment parent;

  ImportThemeDialogListener(SettingsThemesFragment parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v)
  {
    ThemesDialog dialog = new ThemesDialog(parent.activity, "");
    dialog.setCallback(new ThemeImportCallback(this));
    dialog.show();
  }
}
