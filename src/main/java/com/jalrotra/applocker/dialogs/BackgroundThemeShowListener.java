/*
 * Sets up the background theme dialog once it is shown. It finds the sliders and the preview, sets
 * them to the given starting color and sizes the preview after layout. Only then does it start
 * listening to the sliders.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.jalrotra.applocker.R;

class BackgroundThemeShowListener implements DialogInterface.OnShowListener {

    final BackgroundThemeDialog dialog;
    final int color;

    BackgroundThemeShowListener(BackgroundThemeDialog dialog, int currentColor) {
        this.dialog = dialog;
        color = currentColor;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.redSeekBar = (SeekBar) dialog.dialog.findViewById(R.id.SettingsDialogBackgroundThemeSRed);
        dialog.greenSeekBar = (SeekBar) dialog.dialog.findViewById(R.id.SettingsDialogBackgroundThemeSGreen);
        dialog.blueSeekBar = (SeekBar) dialog.dialog.findViewById(R.id.SettingsDialogBackgroundThemeSBlue);
        dialog.preview = dialog.dialog.findViewById(R.id.SettingsDialogBackgroundThemeVColor);

        // Set directly because no slider listener is attached yet; saving without touching a
        // slider returns the starting color unchanged.
        dialog.color = color;
        // Each shift and mask picks out one byte; for example 0xFF336699 gives red 0x33 = 51,
        // green 0x66 = 102 and blue 0x99 = 153.
        int red = (dialog.color >> 16) & 0xFF;
        int green = (dialog.color >> 8) & 0xFF;
        int blue = (dialog.color >> 0) & 0xFF;
        dialog.preview.setBackgroundColor(color);
        dialog.redSeekBar.setProgress(red);
        dialog.greenSeekBar.setProgress(green);
        dialog.blueSeekBar.setProgress(blue);
        dialog.preview.post(new BackgroundThemePreviewRunnable(this));
        dialog.redSeekBar.setOnSeekBarChangeListener(dialog);
        dialog.greenSeekBar.setOnSeekBarChangeListener(dialog);
        dialog.blueSeekBar.setOnSeekBarChangeListener(dialog);
    }
}
