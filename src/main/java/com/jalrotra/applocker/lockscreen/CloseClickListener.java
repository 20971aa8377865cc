/*
 * Handles Close by reusing HomeKeyListener's back-key handling: it hands that listener a synthetic
 * back key-down event for the overlay's process.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

/**
 * The fake-crash dialog's Close: like closing a crashed app, it goes home and the locked app is left,
 * as the back key does.
 */
class CloseClickListener implements View.OnClickListener {
    final ProtectionOverlay owner;
    final Context context;

    CloseClickListener(ProtectionOverlay owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A new HomeKeyListener is built on every tap with the overlay's processName, and only an
        // ACTION_DOWN event is sent.
        new HomeKeyListener(owner, context, owner.processName).onKey(v, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
