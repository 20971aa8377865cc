/*
 * Checks the landscape entry when its OK key is clicked. Non-empty text whose Sha1Hasher.sha1Hex
 * digest equals SettingsStore.getAlternativePassword unlocks through onPasswordCorrect.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.View;

import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.Sha1Hasher;

class LandOkClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;
    final Context context;

    LandOkClickListener(PasswordOverlay overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The empty test runs first, so a blank submit always fails whatever is stored. A failure
        // clears both fields before onPasswordWrong runs.
        if (!overlay.landPassword.getText().toString().equals("") &&
                SettingsStore.getAlternativePassword(context).equals(Sha1Hasher.sha1Hex(overlay.landPassword.getText().toString()))) {
            overlay.onPasswordCorrect();
        } else {
            overlay.portPassword.setText("");
            overlay.landPassword.setText("");
            overlay.onPasswordWrong();
        }
    }
}
