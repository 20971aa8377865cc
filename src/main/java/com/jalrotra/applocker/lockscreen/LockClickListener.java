/*
 * Starts the protection overlay's helper on a normal click of the view it is set on.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LockClickListener implements View.OnClickListener {
    final ProtectionOverlay owner;

    LockClickListener(ProtectionOverlay protectionOverlay) {
        owner = protectionOverlay;
    }

    public void onClick(View view) {
        owner.startHelper();
    }
}
