/*
 * Sends a click to PasswordOverlay.appendDigit(9). The clicked view is ignored, so any view this
 * listener is set on enters 9.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

/**
 * OnClickListener of digit 9
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class PortPin9ClickListener implements View.OnClickListener {

    final PasswordOverlay owner;

    PortPin9ClickListener(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public void onClick(View v) {
        owner.appendDigit(9);
    }
}
