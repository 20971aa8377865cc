/*
 * Starts the protection overlay's helper on a long click, returning true so no normal click
 * follows.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LockLongClickListener implements View.OnLongClickListener {
    final ProtectionOverlay owner;

    LockLongClickListener(ProtectionOverlay protectionOverlay) {
        owner = protectionOverlay;
    }

    public boolean onLongClick(View view) {
        owner.startHelper();
        return true;
    }
}
