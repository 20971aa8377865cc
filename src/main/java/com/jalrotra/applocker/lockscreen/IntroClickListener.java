/*
 * Steps the intro window through its messages, one per tap on its click helper, counting taps in
 * the window's own clickCount. Taps one to three change the message and which extra views show.
 * The fourth tap turns the intro off in settings, removes the window and tells the protection
 * overlay to reset its intro window.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.SettingsStore;

class IntroClickListener implements View.OnClickListener {
    final OverlayWindow owner;
    final Context context;
    final ProtectionOverlay host;

    IntroClickListener(OverlayWindow owner, Context context, ProtectionOverlay host) {
        this.owner = owner;
        this.context = context;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Incremented first, so the first tap sees 1; taps past 4 match no branch and do nothing.
        owner.clickCount++;
        if (owner.clickCount == 1) {
            owner.messageView.setText(context.getResources().getString(R.string.ProtectionOverlayIntroControls));
        } else if (owner.clickCount == 2) {
            owner.messageView.setText(context.getResources().getString(R.string.ProtectionOverlayIntroAlternativePassword));
            // The icon shows only during the alternative-password step and is hidden again at the
            // next tap.
            owner.controlsIconView.setVisibility(View.VISIBLE);
        } else if (owner.clickCount == 3) {
            owner.messageView.setText(context.getResources().getString(R.string.ProtectionOverlayIntroReset));
            owner.controlsIconView.setVisibility(View.INVISIBLE);
            owner.descriptionView.setVisibility(View.VISIBLE);
        } else if (owner.clickCount == 4) {
            SettingsStore.setShowIntroduction(context, false);
            // Removal failures are only logged, so the host reset below still runs.
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(owner.rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            host.resetIntroWindow();
        }
    }
}
