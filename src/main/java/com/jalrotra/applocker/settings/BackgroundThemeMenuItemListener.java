/*
 * Handles the choice made in the background-theme popup menu and stores the result through
 * SettingsStore. The color entry opens a BackgroundThemeDialog seeded with the current stored
 * color and passes the picked color to ColorPickedCallback. The image entry starts a content
 * chooser whose result comes back to SettingsThemesFragment.handleActivityResult under request
 * code 15987. The dynamic and default entries write their marker values directly and update the
 * row description.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.BackgroundThemeDialog;
import com.jalrotra.applocker.storage.SettingsStore;

class BackgroundThemeMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
  final BackgroundThemeMenuListener parent;

  BackgroundThemeMenuItemListener(BackgroundThemeMenuListener parent)
  {
    this.parent = parent;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item)
  {
    switch(item.getItemId())
    {
      case R.id.SettingsSettingsMenuBackgroundThemeIColor:
        // Stored values that start with "#", other than the "#!" marker, are parsed as colors. For
        // example "#112233" seeds the dialog, while "", "#!" or an image file name fall back to
        // primaryColorDark.
        int color = parent.fragment.getResources().getColor(R.color.primaryColorDark);
        if(SettingsStore.getBackgroundTheme(parent.fragment.activity).startsWith("#") && !SettingsStore.getBackgroundTheme(parent.fragment.activity).equals("#!"))
          color = Color.parseColor(SettingsStore.getBackgroundTheme(parent.fragment.activity));
        BackgroundThemeDialog dialog = new BackgroundThemeDialog(parent.fragment.activity, color);
        dialog.setCallback(new ColorPickedCallback(this));
        dialog.show();
        break;
      case R.id.SettingsSettingsMenuBackgroundThemeIImage:
        // Marks a pick as pending, so the fragment's isValid returns true until
        // handleActivityResult sets this flag back.
        parent.fragment.resultReceived = false;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(intent, parent.fragment.activity.getResources().getString(R.string.SettingsSettingsDialogBackgroundThemeTitle));
        // Request code 15987 must match the branch in SettingsThemesFragment.handleActivityResult
        // that saves the picked image.
        parent.fragment.activity.startActivityForResult(chooser, 15987);
        break;
      case R.id.SettingsSettingsMenuBackgroundThemeIDynamicColor:
        // "#!" is the dynamic-color marker, which updateViews and the color branch above both
        // treat separately from real colors.
        SettingsStore.setBackgroundTheme(parent.fragment.activity, "#!");
        parent.fragment.backgroundThemeDesc.setText(parent.fragment.getResources().getString(R.string.SettingsThemesBackgroundThemeDynamicColor));
        break;
      case R.id.SettingsSettingsMenuBackgroundThemeIDefault:
        // An empty string is the stored form of the default background.
        SettingsStore.setBackgroundTheme(parent.fragment.activity, "");
        parent.fragment.backgroundThemeDesc.setText(parent.fragment.getResources().getString(R.string.SettingsThemesBackgroundThemeDefault));
          break;
      default:
        break;
    }
    return true;
  }
}
