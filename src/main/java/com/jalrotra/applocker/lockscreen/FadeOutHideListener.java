package com.jalrotra.applocker.lockscreen;

import android.animation.Animator;
import android.view.View;

class FadeOutHideListener implements Animator.AnimatorListener {
    final PasswordOverlay owner;

    FadeOutHideListener(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onAnimationCancel(Animator paramAnimator) {
    }

    public void onAnimationEnd(Animator paramAnimator) {
        owner.animationLayer.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }

    public void onAnimationStart(Animator paramAnimator) {
    }
}
