package com.jalrotra.applocker.lockscreen;

import android.view.KeyEvent;
import android.view.View;

class BackKeyDismissListener implements View.OnKeyListener {
    final PasswordOverlay owner;

    BackKeyDismissListener(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 4) {
            owner.dismissOverlay(false, owner.animationLayer.getWidth(), owner.animationLayer.getHeight());
            return true;
        }

        return false;
    }
}
