/*
 * Passes every touch on the landscape OK key to onPinTouch and returns true, which stops the
 * view's own click handling.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class LandOkTouchListener implements View.OnTouchListener {
    final PasswordOverlay owner;

    LandOkTouchListener(PasswordOverlay owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.onPinTouch(v, event);

        return true;
    }
}
