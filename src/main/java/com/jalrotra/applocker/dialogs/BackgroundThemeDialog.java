/*
 * Shows a dialog for mixing a background color from red, green and blue sliders, with a live
 * preview. The constructor builds the AlertDialog. BackgroundThemeShowListener then looks up the
 * views, loads the current color into the sliders and registers this object as their listener.
 * BackgroundThemeSaveListener passes the last color to the callback.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.SeekBar;

import com.jalrotra.applocker.R;

public class BackgroundThemeDialog implements SeekBar.OnSeekBarChangeListener {

    public Activity activity;
    public AlertDialog.Builder builder;
    public AlertDialog dialog;
    public SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    public View preview;
    BackgroundThemeCallback callback;
    /**
     * Set to the starting color on show and rebuilt on every slider move; Save reports it as it
     * stands.
     */
    int color;

    public BackgroundThemeDialog(Activity activity, int currentColor) {
        this.activity = activity;
        builder = new AlertDialog.Builder(this.activity, R.style.DialogTheme)
                .setView(R.layout.settings_dialog_background_theme)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new BackgroundThemeSaveListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new BackgroundThemeCancelListener(this));
        dialog = builder.create();
        dialog.setOnShowListener(new BackgroundThemeShowListener(this, currentColor));
    }

    public void show() {
        dialog.show();
    }

    public void setCallback(BackgroundThemeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rebuilt from all three sliders, not just the one that moved. Color.rgb makes it fully
        // opaque, so for example 51, 102, 153 gives 0xFF336699.
        color = Color.rgb(redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress());
        preview.setBackgroundColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
