/*
 * Appends 1 to both password fields through PasswordOverlay.appendDigit when the landscape 1 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin1ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin1ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(1);
    }
}
