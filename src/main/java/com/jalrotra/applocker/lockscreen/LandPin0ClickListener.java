/*
 * Appends 0 to both password fields through PasswordOverlay.appendDigit when the landscape 0 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin0ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin0ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(0);
    }
}
