package com.jalrotra.applocker.lockscreen;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder5 implements View.OnTouchListener {
    final PasswordOverlay owner;

    TouchForwarder5(PasswordOverlay owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.onPinTouch(v, event);

        return true;
    }
}
