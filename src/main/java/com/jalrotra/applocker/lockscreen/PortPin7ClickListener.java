/*
 * Passes digit 7 to the owning PasswordOverlay's appendDigit whenever the view this listener is
 * set on is clicked.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class PortPin7ClickListener implements View.OnClickListener {
    final PasswordOverlay owner;

    PortPin7ClickListener(PasswordOverlay passwordOverlay) {
        owner = passwordOverlay;
    }

    public void onClick(View view) {
        owner.appendDigit(7);
    }
}
