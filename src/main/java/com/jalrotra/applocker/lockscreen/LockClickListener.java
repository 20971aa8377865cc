package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LockClickListener implements View.OnClickListener {
    final ProtectionOverlay owner;

    LockClickListener(ProtectionOverlay paramProtectionOverlay) {
        owner = paramProtectionOverlay;
    }

    public void onClick(View paramView) {
        owner.startHelper();
    }
}
