package com.jalrotra.applocker.lockscreen;

import android.view.View;

class ModeClickListener5 implements View.OnClickListener {
    final PasswordOverlay owner;

    ModeClickListener5(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onClick(View paramView) {
        owner.appendDigit(5);
    }
}
