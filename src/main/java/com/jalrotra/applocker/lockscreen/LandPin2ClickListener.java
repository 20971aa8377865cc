/*
 * Appends 2 to both password fields through PasswordOverlay.appendDigit when the landscape 2 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin2ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin2ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(2);
    }
}
