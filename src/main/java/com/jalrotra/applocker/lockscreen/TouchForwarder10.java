package com.jalrotra.applocker.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder10 implements View.OnTouchListener {
    final PasswordOverlay owner;

    TouchForwarder10(PasswordOverlay owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.onPinTouch(v, event);

        return true;
    }
}
