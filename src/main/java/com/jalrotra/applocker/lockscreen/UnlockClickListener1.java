package com.jalrotra.applocker.lockscreen;

import android.view.View;

class UnlockClickListener1 implements View.OnClickListener {
    final ProtectionOverlay owner;

    UnlockClickListener1(ProtectionOverlay paramProtectionOverlay) {
        owner = paramProtectionOverlay;
    }

    public void onClick(View paramView) {
        owner.resume();
    }
}
