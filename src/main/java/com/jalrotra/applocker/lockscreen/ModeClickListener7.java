package com.jalrotra.applocker.lockscreen;

import android.view.View;

class ModeClickListener7 implements View.OnClickListener {
    final PasswordOverlay owner;

    ModeClickListener7(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onClick(View paramView) {
        owner.appendDigit(7);
    }
}
