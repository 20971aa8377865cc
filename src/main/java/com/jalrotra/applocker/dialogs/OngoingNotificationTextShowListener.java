/*
 * Runs each time the ongoing notification text dialog appears. It looks up both text fields and,
 * when a value is stored, fills them from the two halves of that value.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class OngoingNotificationTextShowListener implements DialogInterface.OnShowListener {

    final OngoingNotificationTextDialog owner;

    OngoingNotificationTextShowListener(OngoingNotificationTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        owner.enabledInput = (TextInputEditText) owner.dialog.findViewById(R.id.SettingsDialogOngoingNotificationTextTIETEnabled);
        owner.disabledInput = (TextInputEditText) owner.dialog.findViewById(R.id.SettingsDialogOngoingNotificationTextTIETDisabled);

        // An empty stored value means nothing has been saved, so both fields stay blank.
        if(!SettingsStore.getOngoingNotificationText(owner.activity).equals("")) {

            // Element 0 of the split holds the enabled text and element 1 the disabled text.
            // replaceFirst strips the "//" prefix, so "//On::://Off" yields "On" and "Off", and
            // "//::://Off" yields "" and "Off".
            owner.enabledInput.setText(
                    SettingsStore.getOngoingNotificationText(owner.activity)
                            .split(":::")[0].replaceFirst("//", ""));

            owner.disabledInput.setText(
                    SettingsStore.getOngoingNotificationText(owner.activity)
                            .split(":::")[1].replaceFirst("//", ""));
        }
    }
}
