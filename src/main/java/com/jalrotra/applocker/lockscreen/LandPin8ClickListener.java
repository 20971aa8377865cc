/*
 * Appends 8 to both password fields through PasswordOverlay.appendDigit when the landscape 8 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin8ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin8ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(8);
    }
}
