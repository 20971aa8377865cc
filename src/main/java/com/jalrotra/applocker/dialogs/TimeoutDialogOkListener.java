/*
 * When OK is pressed, turns the timeout dialog's slider, unit label and checkbox into a number of
 * seconds for the listener.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

import com.jalrotra.applocker.R;

class TimeoutDialogOkListener implements DialogInterface.OnClickListener {

    final TimeoutDialog timeoutDialog;

    TimeoutDialogOkListener(TimeoutDialog timeoutDialog) {
        this.timeoutDialog = timeoutDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (timeoutDialog.listener != null) {
            // A zero slider always reports 0, whatever the checkbox or the unit says.
            if (timeoutDialog.seekBar.getProgress() == 0) {
                timeoutDialog.listener.onTimeoutSelected(0);
            } else if (timeoutDialog.enabledCheckBox.isChecked()) {
                // A checked "ignore screen lock" box is passed on as a negative timeout
                if (timeoutDialog.unitLabel.getText().equals(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeMinutes))) {
                    timeoutDialog.listener.onTimeoutSelected(0 - (timeoutDialog.seekBar.getProgress() * 60));
                } else {
                    timeoutDialog.listener.onTimeoutSelected(0 - timeoutDialog.seekBar.getProgress());
                }
            } else {
                // With the box unchecked the same value is positive: 5 minutes gives 300, and 45
                // seconds gives 45.
                if (timeoutDialog.unitLabel.getText().equals(timeoutDialog.activity.getResources().getString(R.string.SettingsSettingsMenuDialogTimeoutTypeMinutes))) {
                    timeoutDialog.listener.onTimeoutSelected(timeoutDialog.seekBar.getProgress() * 60);
                } else {
                    timeoutDialog.listener.onTimeoutSelected(timeoutDialog.seekBar.getProgress());
                }
            }
        }
    }
}
