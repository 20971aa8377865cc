/*
 * Tears down the protection overlay by dismissing its intro window and then removing its root view
 * from the window manager.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.WindowManager;

class DismissOverlayRunnable implements Runnable {
    final ProtectionOverlay holder;

    DismissOverlayRunnable(ProtectionOverlay holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Each step has its own try, so a failure dismissing the intro window still lets the root
        // view be removed.
        try {
            holder.introWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ((WindowManager) holder.context.getSystemService(Context.WINDOW_SERVICE)).removeView(holder.rootView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
