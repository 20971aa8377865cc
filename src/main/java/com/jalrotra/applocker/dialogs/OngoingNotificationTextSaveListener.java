/*
 * Save-button handler that packs both ongoing notification texts into one stored string, then
 * notifies the optional listener.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

import com.jalrotra.applocker.storage.SettingsStore;

class OngoingNotificationTextSaveListener implements DialogInterface.OnClickListener {

    final OngoingNotificationTextDialog owner;

    OngoingNotificationTextSaveListener(OngoingNotificationTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // When both fields are empty, an empty string is stored, which the show listener reads as
        // nothing saved. Otherwise each part gets a "//" prefix so that neither side of ":::" is
        // empty. For example, enabled "On" with disabled "" gives "//On::://", and split keeps
        // both parts; a plain "On:::" would split to one element and break index 1.
        if(owner.enabledInput.getText().toString().equals("") &&
                owner.disabledInput.getText().toString().equals(""))
            SettingsStore.setOngoingNotificationText(owner.activity, "");

        else SettingsStore.setOngoingNotificationText(owner.activity,
                "//" + owner.enabledInput.getText().toString() + ":::"
                        + "//" + owner.disabledInput.getText().toString());

        if(owner.listener != null)
            owner.listener.onSaved();
    }
}
