/*
 * Tapping the description calls resume on the ProtectionOverlay that created this listener.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class DescriptionClickListener implements View.OnClickListener {
    final ProtectionOverlay owner;

    DescriptionClickListener(ProtectionOverlay protectionOverlay) {
        owner = protectionOverlay;
    }

    public void onClick(View view) {
        // Every tap calls resume again; nothing here guards against repeats.
        owner.resume();
    }
}
