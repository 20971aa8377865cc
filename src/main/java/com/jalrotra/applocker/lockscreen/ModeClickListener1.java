package com.jalrotra.applocker.lockscreen;

import android.view.View;

class ModeClickListener1 implements View.OnClickListener {
    final PasswordOverlay owner;

    ModeClickListener1(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onClick(View paramView) {
        owner.appendDigit(1);
    }
}
