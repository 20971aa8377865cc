package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LockLongClickListener implements View.OnLongClickListener {
    final ProtectionOverlay owner;

    LockLongClickListener(ProtectionOverlay paramProtectionOverlay) {
        owner = paramProtectionOverlay;
    }

    public boolean onLongClick(View paramView) {
        owner.startHelper();
        return true;
    }
}
