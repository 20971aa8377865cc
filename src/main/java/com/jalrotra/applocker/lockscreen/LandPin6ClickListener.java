/*
 * Appends 6 to both password fields through PasswordOverlay.appendDigit when the landscape 6 key
 * is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandPin6ClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandPin6ClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.appendDigit(6);
    }
}
