/*
 * Asks the input method to show the soft keyboard for the owner's landscape password field, using
 * the focus listener's context to get the InputMethodManager.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowLandKeyboardRunnable implements Runnable {
    final LandPasswordFocusListener holder;

    ShowLandKeyboardRunnable(LandPasswordFocusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) holder.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as a request the user did not make directly.
        imm.showSoftInput(holder.owner.landPassword, InputMethodManager.SHOW_IMPLICIT);
    }
}
