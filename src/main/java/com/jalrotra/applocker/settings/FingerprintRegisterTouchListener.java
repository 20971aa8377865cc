/*
 * Gives the fingerprint register card its pressed look: the background turns the light accent on
 * touch down and goes back to the accent colour on touch up.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;

import com.jalrotra.applocker.R;

class FingerprintRegisterTouchListener implements View.OnTouchListener {

    final SetupFingerprintFragment fingerprintFragment;

    FingerprintRegisterTouchListener(SetupFingerprintFragment fragment) {
        fingerprintFragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so the view's own click handling never runs; the
        // explicit performClick on ACTION_UP is what reaches FingerprintRegisterClickListener. The
        // view must be a CardView, or the cast throws.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((CardView) v).setCardBackgroundColor(
                    fingerprintFragment.activity.getResources().getColor(R.color.accentColorLight)
            );
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ((CardView) v).setCardBackgroundColor(
                    fingerprintFragment.activity.getResources().getColor(R.color.accentColor)
            );
            v.performClick();
        }
        return true;
    }
}
