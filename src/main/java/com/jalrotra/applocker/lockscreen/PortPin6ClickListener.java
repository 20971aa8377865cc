/*
 * Passes digit 6 to the owning PasswordOverlay's appendDigit whenever the view this listener is
 * set on is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class PortPin6ClickListener implements View.OnClickListener {
    final PasswordOverlay owner;

    PortPin6ClickListener(PasswordOverlay passwordOverlay) {
        owner = passwordOverlay;
    }

    public void onClick(View view) {
        owner.appendDigit(6);
    }
}
