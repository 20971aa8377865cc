/*
 * Checks the portrait password when the keyboard's Done action fires, using the same rule as the
 * landscape OK key. Non-empty text whose Sha1Hasher.sha1Hex digest equals
 * SettingsStore.getAlternativePassword unlocks through onPasswordCorrect. Anything else clears
 * both fields and calls onPasswordWrong.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.Sha1Hasher;

class PortPasswordEditorListener implements TextView.OnEditorActionListener {

    final PasswordOverlay overlay;
    final Context context;

    PortPasswordEditorListener(PasswordOverlay overlay, Context context) {
        this.overlay = overlay;
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // Done is always consumed, right or wrong, so the keyboard takes no default action for it.
        // Any other action id returns false, leaving it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!overlay.portPassword.getText().toString().equals("") &&
                    SettingsStore.getAlternativePassword(context).equals(Sha1Hasher.sha1Hex(overlay.portPassword.getText().toString()))) {
                overlay.onPasswordCorrect();
                handled = true;
            } else {
                overlay.portPassword.setText("");
                overlay.landPassword.setText("");
                overlay.onPasswordWrong();
                handled = true;
            }
        }
        return handled;
    }
}
