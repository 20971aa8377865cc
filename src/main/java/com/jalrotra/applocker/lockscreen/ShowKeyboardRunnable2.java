package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable2 implements Runnable {
    final PasswordFocusListener2 holder;

    ShowKeyboardRunnable2(PasswordFocusListener2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) holder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(holder.owner.portPassword, InputMethodManager.SHOW_IMPLICIT);
    }
}
