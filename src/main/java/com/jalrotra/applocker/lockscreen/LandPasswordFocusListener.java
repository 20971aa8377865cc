/*
 * When the landscape password field's focus changes and the alternative password is not a PIN,
 * posts ShowLandKeyboardRunnable to that field.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.View;

import com.jalrotra.applocker.storage.SettingsStore;

class LandPasswordFocusListener implements View.OnFocusChangeListener {
    final PasswordOverlay owner;
    final Context context;

    LandPasswordFocusListener(PasswordOverlay passwordOverlay, Context context) {
        owner = passwordOverlay;
        this.context = context;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (!SettingsStore.getAlternativepasswordIsPin(context)) {
            // Posting runs the runnable after the focus change completes. hasFocus is not checked,
            // so this happens both on gaining and on losing focus.
            owner.landPassword.post(new ShowLandKeyboardRunnable(this));
        }
    }
}
