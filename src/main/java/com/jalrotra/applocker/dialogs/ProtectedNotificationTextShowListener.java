/*
 * Runs each time the protected notification text dialog appears. It looks up the text field, which
 * exists only once the dialog is shown, and fills it with the stored value.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class ProtectedNotificationTextShowListener implements DialogInterface.OnShowListener {

    final ProtectedNotificationTextDialog owner;

    ProtectedNotificationTextShowListener(ProtectedNotificationTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        owner.inputText = (TextInputEditText) owner.dialog.findViewById(R.id.SettingsDialogProtectedNotificationTextTIET);
        // Loading again on every show discards unsaved edits from an earlier showing that was
        // cancelled.
        owner.inputText.setText(SettingsStore.getProtectedNotificationText(owner.activity));
    }
}
