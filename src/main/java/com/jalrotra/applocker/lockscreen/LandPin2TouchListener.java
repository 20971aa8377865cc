/*
 * Routes touches on the landscape 2 key to PasswordOverlay.onPinTouch and returns true, which
 * consumes them, so the click comes from performClick on release.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class LandPin2TouchListener implements View.OnTouchListener {

    final PasswordOverlay overlay;

    LandPin2TouchListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        overlay.onPinTouch(view, motionEvent);
        return true;
    }
}
