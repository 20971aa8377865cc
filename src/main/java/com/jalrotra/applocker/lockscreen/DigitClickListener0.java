package com.jalrotra.applocker.lockscreen;

import android.view.View;

/**
 * OnClickListener of digit 0
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class DigitClickListener0 implements View.OnClickListener {

    final PasswordOverlay owner;

    DigitClickListener0(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public void onClick(View v) {
        owner.appendDigit(0);
    }
}
