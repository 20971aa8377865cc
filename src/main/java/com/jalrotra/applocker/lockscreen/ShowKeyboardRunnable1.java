package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable1 implements Runnable {
    final PasswordFocusListener1 holder;

    ShowKeyboardRunnable1(PasswordFocusListener1 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) holder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(holder.owner.landPassword, InputMethodManager.SHOW_IMPLICIT);
    }
}
