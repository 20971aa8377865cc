package com.jalrotra.applocker.lockscreen;

import android.view.View;

class ModeClickListener4 implements View.OnClickListener {
    final PasswordOverlay owner;

    ModeClickListener4(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onClick(View paramView) {
        owner.appendDigit(4);
    }
}
