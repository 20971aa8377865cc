package com.jalrotra.applocker.lockscreen;

import android.animation.Animator;
import android.view.View;

class RevealEndListener implements Animator.AnimatorListener {
    final RevealRunnable owner;

    RevealEndListener(RevealRunnable paramRevealRunnable) {
        owner = paramRevealRunnable;
    }

    public void onAnimationCancel(Animator paramAnimator) {
    }

    public void onAnimationEnd(Animator paramAnimator) {
        owner.owner.animationHolder.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }

    public void onAnimationStart(Animator paramAnimator) {
    }
}
