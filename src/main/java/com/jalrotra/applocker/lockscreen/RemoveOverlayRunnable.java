package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.WindowManager;

class RemoveOverlayRunnable implements Runnable {
    final PasswordOverlay owner;

    RemoveOverlayRunnable(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void run() {
        try {
            ((WindowManager) owner.context.getSystemService(Context.WINDOW_SERVICE)).removeView(owner.rootView);
            owner.callback.overlayHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
