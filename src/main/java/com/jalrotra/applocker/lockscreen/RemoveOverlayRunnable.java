/*
 * Removes the password overlay's root view from the window manager and then clears the callback's
 * reference to that overlay.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.WindowManager;

class RemoveOverlayRunnable implements Runnable {
    final PasswordOverlay owner;

    RemoveOverlayRunnable(PasswordOverlay passwordOverlay) {
        owner = passwordOverlay;
    }

    public void run() {
        try {
            ((WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE)).removeView(owner.rootView);
            // Cleared only after removal succeeds; if removeView throws, the reference is kept.
            owner.callback.passwordOverlay = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
