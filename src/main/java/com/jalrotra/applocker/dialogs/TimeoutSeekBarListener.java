/*
 * Mirrors the timeout slider's position into the value label on every change. This includes
 * setProgress calls from code, because fromUser is not checked. The unit is left to the unit
 * label.
 */
package com.jalrotra.applocker.dialogs;

import android.widget.SeekBar;

class TimeoutSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final TimeoutDialogShowListener showListener;

    TimeoutSeekBarListener(TimeoutDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showListener.timeoutDialog.valueLabel.setText(progress + "");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
