/*
 * Fades the protection overlay's animation holder from fully opaque to transparent over 300 ms on
 * an accelerating curve.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeOutRunnable implements Runnable {
    final ProtectionOverlay holder;

    FadeOutRunnable(ProtectionOverlay holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Animation hideAnim = new AlphaAnimation(1, 0);
        // Accelerating interpolation starts slowly and speeds up toward full transparency.
        hideAnim.setInterpolator(new AccelerateInterpolator());
        hideAnim.setDuration(300L);
        // Kept faded until the overlay is removed.
        hideAnim.setFillAfter(true);
        holder.animationHolder.startAnimation(hideAnim);
    }
}
