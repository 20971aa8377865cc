/*
 * Checks the alternative password when the keyboard's done action fires on the password overlay.
 * The landscape field's text is hashed with Sha1Hasher and compared with the stored alternative
 * password. A match calls onPasswordCorrect; anything else clears both the portrait and landscape
 * fields and calls onPasswordWrong.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.Sha1Hasher;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final Context context;
    final PasswordOverlay owner;

    PasswordEditorActionListener(PasswordOverlay passwordOverlay, Context context) {
        owner = passwordOverlay;
        this.context = context;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // An empty entry always counts as wrong, because the hash comparison is skipped.
            if ((!owner.landPassword.getText().toString().equals("")) && (SettingsStore.getAlternativePassword(context).equals(Sha1Hasher.sha1Hex(owner.landPassword.getText().toString())))) {
                owner.onPasswordCorrect();
            } else {
                owner.portPassword.setText("");
                owner.landPassword.setText("");
                owner.onPasswordWrong();
            }
            return true;
        }

        return false;
    }
}
