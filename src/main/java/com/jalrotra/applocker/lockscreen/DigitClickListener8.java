package com.jalrotra.applocker.lockscreen;

import android.view.View;

/**
 * OnClickListener of digit 8
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class DigitClickListener8 implements View.OnClickListener {

    final PasswordOverlay owner;

    DigitClickListener8(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public void onClick(View v) {
        owner.appendDigit(8);
    }
}
