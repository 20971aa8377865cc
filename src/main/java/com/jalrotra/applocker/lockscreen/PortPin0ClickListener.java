/*
 * Adds a zero to the entry through the overlay's appendDigit.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

/**
 * OnClickListener of digit 0
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class PortPin0ClickListener implements View.OnClickListener {

    final PasswordOverlay owner;

    PortPin0ClickListener(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public void onClick(View v) {
        // Passes the int 0, not a character, so appendDigit does any formatting.
        owner.appendDigit(0);
    }
}
