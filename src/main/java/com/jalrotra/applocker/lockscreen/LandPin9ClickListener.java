/*
 * Appends 9 to both password fields through PasswordOverlay.appendDigit when the landscape 9 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin9ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin9ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(9);
    }
}
