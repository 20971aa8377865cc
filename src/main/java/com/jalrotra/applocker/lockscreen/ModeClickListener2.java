package com.jalrotra.applocker.lockscreen;

import android.view.View;

class ModeClickListener2 implements View.OnClickListener {
    final PasswordOverlay owner;

    ModeClickListener2(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onClick(View paramView) {
        owner.appendDigit(2);
    }
}
