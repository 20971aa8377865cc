/*
 * Clears the protection overlay's animation holder away from a given point. On API 21 and up a
 * circular reveal shrinks to nothing around that point; below that a 300 ms fade is used. On the
 * circular path RevealEndListener hides the holder when the animation ends, while the fade path
 * keeps it transparent through fill-after.
 */
package com.jalrotra.applocker.lockscreen;

import android.animation.Animator;
import android.os.Build;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class RevealRunnable implements Runnable {
    final ProtectionOverlay owner;
    final int centerX;
    final int centerY;

    RevealRunnable(ProtectionOverlay protectionOverlay, int centerX, int centerY) {
        owner = protectionOverlay;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Radius is the largest horizontal or vertical distance from the center to an
                // edge; e.g. a 1080 by 1920 holder with center (300, 500) gives max(780, 300, 500,
                // 1420) = 1420.
                int radius = Math.max(Math.max(owner.animationHolder.getWidth() - centerX, centerX), Math.max(centerY, owner.animationHolder.getHeight() - centerY));
                Animator animator = ViewAnimationUtils.createCircularReveal(owner.animationHolder, centerX, centerY, radius, 0.0F);
                animator.setDuration(300L);
                animator.addListener(new RevealEndListener(this));
                animator.start();
            } else {
                Animation animation = new AlphaAnimation(1.0F, 0.0F);
                animation.setInterpolator(new AccelerateInterpolator());
                animation.setDuration(300L);
                // Kept faded until the overlay is removed.
                animation.setFillAfter(true);
                owner.animationHolder.startAnimation(animation);
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from the animation calls is logged, and in that case no
            // animation runs.
            e.printStackTrace();
        }
    }
}
