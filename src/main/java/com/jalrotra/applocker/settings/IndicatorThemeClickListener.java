/*
 * updateViews attaches this listener to rows that are not available. A click asks the host
 * SettingsActivity to show its last page; the cast requires that host.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.activity.SettingsActivity;

class IndicatorThemeClickListener implements View.OnClickListener
{
  final SettingsThemesFragment fragment;

  IndicatorThemeClickListener(SettingsThemesFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    ((SettingsActivity)fragment.activity).showLastPage();
  }
}
