/*
 * Handles the results of ThemesDialog. onConfirm starts a zip file pick for import, and
 * onThemesSaved applies the theme selected in the list.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.FileEntry;
import com.jalrotra.applocker.dialogs.ThemesCallback;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.SettingsStore;

import java.util.ArrayList;

class ThemeImportCallback implements ThemesCallback
{
  final ImportThemeDialogListener parent;

  ThemeImportCallback(ImportThemeDialogListener parent)
  {
    this.parent = parent;
  }

  @Override
  public void onConfirm()
  {
    // Marks a pick as pending; handleActivityResult clears the flag and imports the zip under the
    // same request code, 12589.
    parent.parent.resultReceived = false;
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.setType("application/zip");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    Intent chooser = Intent.createChooser(intent, parent.parent.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeImportTitle));
    parent.parent.activity.startActivityForResult(chooser, 12589);
  }

  @Override
  public void onThemesSaved(ArrayList<FileEntry> themes)
  {
    // Only the first selected entry is applied. With a null or empty list, or with no selection,
    // the stored theme stays as it is, but the views are still refreshed.
    if(themes != null && themes.size() != 0)
      for(FileEntry element : themes)
        if(element.isSelected())
        {
          SettingsStore.setIndicatorTheme(parent.parent.activity, element.getPackageName());
          // Tells the background service to reload the indicator theme right away instead of
          // waiting for a later start.
          BackgroundServiceHolder.getInstance(parent.parent.activity).getService().initIndicatorTheme(true);
          break;
        }
    parent.parent.updateViews();
  }
}
