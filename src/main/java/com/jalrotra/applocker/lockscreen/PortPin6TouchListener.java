/*
 * Sends every touch on the key to PasswordOverlay.onPinTouch along with the touched view.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * OnTouchListener forwarding touch events to the overlay
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class PortPin6TouchListener implements View.OnTouchListener {

    final PasswordOverlay owner;

    PortPin6TouchListener(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.onPinTouch(view, event);
        // Returning true consumes the event, so the view's own onTouchEvent is skipped and a click
        // listener on the same view is not triggered by these touches.
        return true;
    }
}
