/*
 * Animator listener for the password overlay that hides its animation layer once the animation
 * ends; start, repeat and cancel do nothing.
 */
package com.jalrotra.applocker.lockscreen;

import android.animation.Animator;
import android.view.View;

class FadeOutHideListener implements Animator.AnimatorListener {
    final PasswordOverlay owner;

    FadeOutHideListener(PasswordOverlay passwordOverlay) {
        owner = passwordOverlay;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // GONE takes the layer out of layout as well as out of sight.
        owner.animationLayer.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
