/*
 * Validates the entry when submit is pressed: a match unlocks the overlay, while an empty or wrong
 * entry clears both the portrait and landscape fields and reports failure. Only the portrait
 * field's text is hashed, and it is not trimmed.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.View;

import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.Sha1Hasher;

/**
 * OnClickListener checking the entered password
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class SubmitClickListener implements View.OnClickListener {

    final PasswordOverlay owner;
    final Context context;

    SubmitClickListener(PasswordOverlay passwordOverlay, Context context) {
        this.owner = passwordOverlay;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // An empty entry counts as wrong without being hashed.
        if (!owner.portPassword.getText().toString().equals("")) {
            if (SettingsStore.getAlternativePassword(context).equals(Sha1Hasher.sha1Hex(owner.portPassword.getText().toString()))) {
                owner.onPasswordCorrect();
            } else {
                // Both fields are cleared before onPasswordWrong, so the next attempt starts blank
                // in either orientation.
                owner.portPassword.setText("");
                owner.landPassword.setText("");
                owner.onPasswordWrong();
            }
        } else {
            owner.portPassword.setText("");
            owner.landPassword.setText("");
            owner.onPasswordWrong();
        }
    }
}
