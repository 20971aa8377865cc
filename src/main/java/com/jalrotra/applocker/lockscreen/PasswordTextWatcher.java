/*
 * Checks the password after every edit: once the trimmed text hashes to the stored alternative
 * password, the overlay unlocks without pressing submit. A partial or wrong entry does nothing, so
 * the user can keep typing.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.Sha1Hasher;

/**
 * TextWatcher checking the entered password after each change
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class PasswordTextWatcher implements TextWatcher {

    final PasswordOverlay owner;
    final Context context;

    PasswordTextWatcher(PasswordOverlay passwordOverlay, Context context) {
        this.owner = passwordOverlay;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text, as left by a reset, is skipped, so clearing the field never runs a check.
        if (!editable.toString().equals("")) {
            // Compares SHA-1 hex digests, so the stored value must be a digest in the same form.
            // The text is trimmed here, unlike in SubmitClickListener.
            if (SettingsStore.getAlternativePassword(context).equals(Sha1Hasher.sha1Hex(editable.toString().trim()))) {
                owner.onPasswordCorrect();
            }
        }
    }
}
