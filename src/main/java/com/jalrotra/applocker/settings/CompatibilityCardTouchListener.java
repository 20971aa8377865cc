/*
 * Gives the compatibility card pressed feedback. The card turns accentColorLight on touch-down and
 * back to accentColor on release, and the release also fires the click that
 * CompatibilityClickListener handles.
 */
package com.jalrotra.applocker.settings;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;

import com.jalrotra.applocker.R;

class CompatibilityCardTouchListener implements View.OnTouchListener {

    final SetupCompatibilityFragment compatibilityFragment;

    CompatibilityCardTouchListener(SetupCompatibilityFragment compatibilityFragment) {
        this.compatibilityFragment = compatibilityFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((CardView) v).setCardBackgroundColor(
                    compatibilityFragment.setupActivity.getResources().getColor(R.color.accentColorLight)
            );
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            ((CardView) v).setCardBackgroundColor(
                    compatibilityFragment.setupActivity.getResources().getColor(R.color.accentColor)
            );
            // Needed because onTouch returns true for every event, which consumes it, so the
            // card's click listener would otherwise never run.
            v.performClick();
        }
        return true;
    }
}
