package com.jalrotra.applocker.lockscreen;

import android.view.View;

class UnlockClickListener2 implements View.OnClickListener {
    final ProtectionOverlay owner;

    UnlockClickListener2(ProtectionOverlay paramProtectionOverlay) {
        owner = paramProtectionOverlay;
    }

    public void onClick(View paramView) {
        owner.resume();
    }
}
