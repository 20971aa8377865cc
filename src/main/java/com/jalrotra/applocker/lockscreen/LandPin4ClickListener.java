/*
 * Appends 4 to both password fields through PasswordOverlay.appendDigit when the landscape 4 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin4ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin4ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(4);
    }
}
