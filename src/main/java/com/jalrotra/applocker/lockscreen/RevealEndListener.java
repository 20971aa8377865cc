/*
 * Hides the protection overlay's animation holder, reached through the reveal runnable, once the
 * circular reveal animation ends.
 */
package com.jalrotra.applocker.lockscreen;

import android.animation.Animator;
import android.view.View;

class RevealEndListener implements Animator.AnimatorListener {
    final RevealRunnable owner;

    RevealEndListener(RevealRunnable revealRunnable) {
        owner = revealRunnable;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // GONE keeps the holder hidden after the reveal animator has finished.
        owner.owner.animationHolder.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
