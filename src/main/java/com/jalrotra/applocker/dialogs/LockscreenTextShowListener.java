/*
 * Runs each time the lock screen text dialog appears. It looks up the text field, which can be
 * found only once the dialog is shown, and fills it with the stored value.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class LockscreenTextShowListener implements DialogInterface.OnShowListener {

    final LockscreenTextDialog owner;

    LockscreenTextShowListener(LockscreenTextDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        owner.inputText = (TextInputEditText) owner.dialog.findViewById(R.id.SettingsDialogLockscreenTextTIET);
        // Reloading on every show throws away edits left over from an earlier cancelled showing.
        owner.inputText.setText(SettingsStore.getLockscreenText(owner.activity));
    }
}
