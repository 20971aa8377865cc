/*
 * Consumes the back key on the password overlay and dismisses the overlay, so the key never
 * reaches the rest of the view hierarchy.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.KeyEvent;
import android.view.View;

/**
 * KeyListener dismissing the overlay when the back key is pressed
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class BackKeyListener implements View.OnKeyListener {

    final PasswordOverlay owner;

    BackKeyListener(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Passes false plus the animation layer's current width and height; how dismissOverlay
            // uses the flag and the sizes is decided there.
            owner.dismissOverlay(false, owner.animationLayer.getWidth(), owner.animationLayer.getHeight());
            return true;
        }
        return false;
    }
}
