/*
 * Appends 3 to both password fields through PasswordOverlay.appendDigit when the landscape 3 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin3ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin3ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(3);
    }
}
