/*
 * Sends a click to PasswordOverlay.appendDigit(8). The clicked view is ignored, so any view this
 * listener is set on enters 8.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

/**
 * OnClickListener of digit 8
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class PortPin8ClickListener implements View.OnClickListener {

    final PasswordOverlay owner;

    PortPin8ClickListener(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public void onClick(View v) {
        owner.appendDigit(8);
    }
}
