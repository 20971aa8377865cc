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

    RevealRunnable(ProtectionOverlay paramProtectionOverlay, int paramInt1, int paramInt2) {
        owner = paramProtectionOverlay;
        centerX = paramInt1;
        centerY = paramInt2;
    }

    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                int i = Math.max(Math.max(owner.animationHolder.getWidth() - centerX, centerX), Math.max(centerY, owner.animationHolder.getHeight() - centerY));
                Animator localAnimator = ViewAnimationUtils.createCircularReveal(owner.animationHolder, centerX, centerY, i, 0.0F);
                localAnimator.setDuration(300L);
                localAnimator.addListener(new RevealEndListener(this));
                localAnimator.start();
            } else {
                Animation localAnimation = new AlphaAnimation(1.0F, 0.0F);
                localAnimation.setInterpolator(new AccelerateInterpolator());
                localAnimation.setDuration(300L);
                // Kept faded until the overlay is removed.
                localAnimation.setFillAfter(true);
                owner.animationHolder.startAnimation(localAnimation);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
