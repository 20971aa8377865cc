/*
 * On Save, reports the dialog's last composed color to the callback; if no callback is set,
 * nothing is reported.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class BackgroundThemeSaveListener implements DialogInterface.OnClickListener {

    final BackgroundThemeDialog dialog;

    BackgroundThemeSaveListener(BackgroundThemeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.callback != null) {
            dialog.callback.onColorSelected(dialog.color);
        }
    }
}
