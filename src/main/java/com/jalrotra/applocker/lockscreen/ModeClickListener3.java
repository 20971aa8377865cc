package com.jalrotra.applocker.lockscreen;

import android.view.View;

class ModeClickListener3 implements View.OnClickListener {
    final PasswordOverlay owner;

    ModeClickListener3(PasswordOverlay paramPasswordOverlay) {
        owner = paramPasswordOverlay;
    }

    public void onClick(View paramView) {
        owner.appendDigit(3);
    }
}
