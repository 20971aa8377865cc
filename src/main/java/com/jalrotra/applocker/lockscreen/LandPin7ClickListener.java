/*
 * Appends 7 to both password fields through PasswordOverlay.appendDigit when the landscape 7 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin7ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin7ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(7);
    }
}
