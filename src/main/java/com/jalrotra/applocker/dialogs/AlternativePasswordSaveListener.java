/*
 * Stores the new alternative password when Save is pressed: the trimmed text is saved as a SHA-1
 * hex digest, together with a flag saying whether it is digits only.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.Sha1Hasher;

class AlternativePasswordSaveListener implements DialogInterface.OnClickListener {

    final AlternativePasswordDialog dialog;

    AlternativePasswordSaveListener(AlternativePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SettingsStore.setAlternativePassword(dialog.activity, Sha1Hasher.sha1Hex(dialog.newPasswordEdit.getText().toString().trim()));
        // The regex must match the whole trimmed text, so "1234" counts as a PIN and "12a4" does
        // not.
        SettingsStore.setAlternativepasswordIsPin(dialog.activity, dialog.newPasswordEdit.getText().toString().trim().matches("[0-9]+"));
    }
}
