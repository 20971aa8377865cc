/*
 * Loads the indicator themes off the UI thread, then replaces ThemesDialog's loading dialog with a
 * list backed by a ThemeAdapter. doInBackground writes themeList and themesAdapter, then publishes
 * "show" so the rest runs on the UI thread. With no themes, it shows an indefinite error snackbar
 * instead, and that snackbar's OK action dismisses everything.
 */
package com.jalrotra.applocker.dialogs;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.adapters.ThemeAdapter;
import com.jalrotra.applocker.storage.IndicatorTheme;

class ThemesLoadTask extends AsyncTask {
    final ThemesDialog themesDialog;

    ThemesLoadTask(ThemesDialog themesDialog) {
        this.themesDialog = themesDialog;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        this.themesDialog.themeList = IndicatorTheme.getThemes(this.themesDialog.activity);
        // The adapter also receives the ThemesDialog. Building it here means it exists before the
        // UI step reads it.
        this.themesDialog.themesAdapter = new ThemeAdapter(this.themesDialog.activity, this.themesDialog, R.layout.settings_indicator_theme_listviewitem, this.themesDialog.themeList);
        publishProgress("show");
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // An "update" value only refreshes the adapter; "show" is the value this class publishes.
        if (values[0].equals("update")) {
            this.themesDialog.themesAdapter.notifyDataSetChanged();
        } else if (values[0].equals("show")) {
            this.themesDialog.loadingDialog.dismiss();
            if (this.themesDialog.themeList.size() > 0) {
                // The list dialog is recreated after setAdapter, because an AlertDialog that was
                // already created does not pick up later builder changes.
                this.themesDialog.listBuilder.setAdapter(this.themesDialog.themesAdapter, null);
                ThemesDialog themesDialog = this.themesDialog;
                themesDialog.listDialog = themesDialog.listBuilder.create();
                this.themesDialog.listDialog.setOnShowListener(new ThemesAdapterShowListener(this));
                this.themesDialog.listDialog.show();
                return;
            }
            // The coordinator layout cast requires the activity to be a SettingsActivity.
            Snackbar.make(((SettingsActivity) this.themesDialog.activity).coordinatorLayout, this.themesDialog.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeSnackbarError), Snackbar.LENGTH_INDEFINITE).setAction(this.themesDialog.activity.getResources().getString(R.string.SettingsSettingsDialogSnackbarOK), new ThemesSnackbarRetryListener(this)).setActionTextColor(this.themesDialog.activity.getResources().getColor(R.color.accentColor)).show();
        }
    }
}
