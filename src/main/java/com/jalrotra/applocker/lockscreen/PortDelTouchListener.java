/*
 * Routes touches on the portrait delete key to PasswordOverlay.onPinTouch and returns true,
 * consuming them, so the deletion runs through performClick on release.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class PortDelTouchListener implements View.OnTouchListener {

    final PasswordOverlay overlay;

    PortDelTouchListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        overlay.onPinTouch(view, motionEvent);
        return true;
    }
}
