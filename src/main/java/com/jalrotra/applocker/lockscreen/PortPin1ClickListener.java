/*
 * Adds digit 1 through the overlay's appendDigit, passing the int 1.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class PortPin1ClickListener implements View.OnClickListener {
    final PasswordOverlay owner;

    PortPin1ClickListener(PasswordOverlay passwordOverlay) {
        owner = passwordOverlay;
    }

    public void onClick(View view) {
        owner.appendDigit(1);
    }
}
