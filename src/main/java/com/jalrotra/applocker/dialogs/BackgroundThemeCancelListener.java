/*
 * Cancel handler for the background theme dialog; it does nothing, so the callback is not called
 * and AlertDialog just closes.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class BackgroundThemeCancelListener implements DialogInterface.OnClickListener {

    final BackgroundThemeDialog dialog;

    BackgroundThemeCancelListener(BackgroundThemeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
