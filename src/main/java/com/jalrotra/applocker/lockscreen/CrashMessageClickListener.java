/*
 * Tapping the crash message calls resume on the ProtectionOverlay that created this listener.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class CrashMessageClickListener implements View.OnClickListener {
    final ProtectionOverlay owner;

    CrashMessageClickListener(ProtectionOverlay protectionOverlay) {
        owner = protectionOverlay;
    }

    public void onClick(View view) {
        // Every tap calls resume again; nothing here guards against repeats.
        owner.resume();
    }
}
