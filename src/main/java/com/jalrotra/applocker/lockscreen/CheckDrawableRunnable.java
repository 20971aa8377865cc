/*
 * Puts the fingerprint view back to its default animation, but only if it still shows the mismatch
 * animation when this runs.
 */
package com.jalrotra.applocker.lockscreen;

class CheckDrawableRunnable implements Runnable {
    final ProtectionOverlay owner;

    CheckDrawableRunnable(ProtectionOverlay protectionOverlay) {
        owner = protectionOverlay;
    }

    @Override
    public void run() {
        if ((owner.fingerprintView.getDrawable() != null) && (owner.fingerprintView.getDrawable() == owner.mismatchAnimation))
            owner.showAnimation(owner.STATE_DEFAULT);
    }
}
