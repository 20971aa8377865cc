/*
 * Passes every touch on the landscape delete key to onPinTouch and returns true, which stops the
 * view's own click handling.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class LandDelTouchListener implements View.OnTouchListener {
    final PasswordOverlay owner;

    LandDelTouchListener(PasswordOverlay owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.onPinTouch(v, event);

        return true;
    }
}
