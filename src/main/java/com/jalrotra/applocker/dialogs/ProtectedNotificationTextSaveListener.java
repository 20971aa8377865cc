/*
 * Save-button handler that stores the edited protected notification text, then notifies the
 * optional listener.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

import com.jalrotra.applocker.storage.SettingsStore;

class ProtectedNotificationTextSaveListener implements DialogInterface.OnClickListener {

    final ProtectedNotificationTextDialog owner;

    ProtectedNotificationTextSaveListener(ProtectedNotificationTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Uses the field that the show listener assigned; an empty field is stored as an empty
        // string.
        SettingsStore.setProtectedNotificationText(owner.activity,
                owner.inputText.getText().toString());

        if(owner.listener != null)
            owner.listener.onSaved();
    }
}
