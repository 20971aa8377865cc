package com.jalrotra.applocker.lockscreen;

import android.view.View;

class ModeClickListener6 implements View.OnClickListener {
    final PasswordOverlay owner;

    ModeClickListener6(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onClick(View paramView) {
        owner.appendDigit(6);
    }
}
