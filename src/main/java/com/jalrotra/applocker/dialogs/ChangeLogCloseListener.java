/*
 * On Close, calls SettingsStore.migrateVersion and cancels the notification posted under id 3.
 * Both happen only through the Close button, not when the dialog is dismissed in another way.
 */
package com.jalrotra.applocker.dialogs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.jalrotra.applocker.storage.SettingsStore;

class ChangeLogCloseListener implements DialogInterface.OnClickListener {

    final ChangeLogDialog dialog;

    ChangeLogCloseListener(ChangeLogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SettingsStore.migrateVersion(dialog.activity);
        ((NotificationManager) dialog.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3);
    }
}
