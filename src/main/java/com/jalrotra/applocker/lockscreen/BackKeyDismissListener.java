/*
 * Handles the back key on the password overlay by dismissing it with false and the animation
 * layer's current width and height.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.KeyEvent;
import android.view.View;

class BackKeyDismissListener implements View.OnKeyListener {
    final PasswordOverlay owner;

    BackKeyDismissListener(PasswordOverlay passwordOverlay) {
        owner = passwordOverlay;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.dismissOverlay(false, owner.animationLayer.getWidth(), owner.animationLayer.getHeight());
            // Returning true consumes the back key; every other key returns false and is left to
            // other handlers.
            return true;
        }

        return false;
    }
}
