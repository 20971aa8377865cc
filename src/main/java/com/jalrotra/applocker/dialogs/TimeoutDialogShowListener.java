/*
 * Fills the timeout dialog's views once it is shown. It turns a stored timeout in seconds back
 * into slider position, unit and checkbox, the reverse of what TimeoutDialogOkListener does. Whole
 * minutes are shown in minutes and anything else in seconds, and a negative value ticks the
 * checkbox.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrotra.applocker.R;

class TimeoutDialogShowListener implements DialogInterface.OnShowListener {

    final TimeoutDialog timeoutDialog;
    /**
     * Stored timeout in seconds; its sign carries the checkbox state.
     */
    final int timeout;

    TimeoutDialogShowListener(TimeoutDialog timeoutDialog, int timeout) {
        this.timeoutDialog = timeoutDialog;
        this.timeout = timeout;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        timeoutDialog.seekBar = (SeekBar) timeoutDialog.dialog.findViewById(R.id.SettingsDialogTimeoutSeekBar);
        timeoutDialog.valueLabel = (TextView) timeoutDialog.dialog.findViewById(R.id.SettingsDialogTimeoutTVTimeout);
        timeoutDialog.unitLabel = (TextView) timeoutDialog.dialog.findViewById(R.id.SettingsDialogTimeoutTVType);
        timeoutDialog.enabledCheckBox = (CheckBox) timeoutDialog.dialog.findViewById(R.id.SettingsDialogTimeoutCBIgnoreScreenLock);
        // Registered before the setProgress calls below, so each setProgress also writes the value
        // label; the explicit setText calls then set the number again.
        timeoutDialog.seekBar.setOnSeekBarChangeListener(new TimeoutSeekBarListener(this));
        timeoutDialog.unitLabel.setOnClickListener(new TimeoutTypeClickListener(this));
        // -1000000 is shown like a zero timeout; negative values mean "ignore screen lock"
        if (timeout == -1000000) {
            // The box is left unticked and the slider at zero, so the OK listener reports 0 if the
            // dialog is saved without changes.
            timeoutDialog.enabledCheckBox.setChecked(false);
            timeoutDialog.seekBar.setProgress(0);
            timeoutDialog.unitLabel.setText(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeSeconds));
            timeoutDialog.valueLabel.setText("0");
        } else if (timeout < 0) {
            timeoutDialog.enabledCheckBox.setChecked(true);
            // For example -120 gives 2 minutes with the box ticked, and -90 gives 90 seconds
            // ticked.
            if ((0 - timeout) % 60 == 0) {
                timeoutDialog.seekBar.setProgress((0 - timeout) / 60);
                timeoutDialog.unitLabel.setText(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeMinutes));
                timeoutDialog.valueLabel.setText((0 - timeout) / 60 + "");
            } else {
                timeoutDialog.seekBar.setProgress(0 - timeout);
                timeoutDialog.unitLabel.setText(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeSeconds));
                timeoutDialog.valueLabel.setText((0 - timeout) + "");
            }
        } else {
            timeoutDialog.enabledCheckBox.setChecked(false);
            // Zero is handled first, because 0 % 60 is also 0 and would otherwise show as 0
            // minutes.
            if (timeout == 0) {
                timeoutDialog.seekBar.setProgress(0);
                timeoutDialog.unitLabel.setText(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeSeconds));
                timeoutDialog.valueLabel.setText("0");
            } else if (timeout % 60 == 0) {
                timeoutDialog.seekBar.setProgress(timeout / 60);
                timeoutDialog.unitLabel.setText(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeMinutes));
                timeoutDialog.valueLabel.setText((timeout / 60) + "");
            } else {
                timeoutDialog.seekBar.setProgress(timeout);
                timeoutDialog.unitLabel.setText(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeSeconds));
                timeoutDialog.valueLabel.setText(timeout + "");
            }
        }
    }
}
