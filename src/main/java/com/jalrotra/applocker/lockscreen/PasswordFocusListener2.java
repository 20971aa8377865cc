package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.View;

import com.jalrotra.applocker.storage.SettingsStore;

class PasswordFocusListener2 implements View.OnFocusChangeListener {
    final PasswordOverlay owner;
    final Context context;

    PasswordFocusListener2(PasswordOverlay paramPasswordOverlay, Context paramContext) {
        owner = paramPasswordOverlay;
        context = paramContext;
    }

    public void onFocusChange(View paramView, boolean paramBoolean) {
        if (!SettingsStore.getAlternativepasswordIsPin(context)) {
            owner.portPassword.post(new ShowKeyboardRunnable2(this));
        }
    }
}
