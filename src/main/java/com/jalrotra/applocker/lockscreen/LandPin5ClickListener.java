/*
 * Appends 5 to both password fields through PasswordOverlay.appendDigit when the landscape 5 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin5ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin5ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(5);
    }
}
