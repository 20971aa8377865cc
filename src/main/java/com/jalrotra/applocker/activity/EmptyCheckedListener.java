/*
 * Checkbox listener whose callback ignores every change; it only holds the settings activity.
 */
package com.jalrotra.applocker.activity;

import android.widget.CompoundButton;

class EmptyCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AppActivity activity;

    EmptyCheckedListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {

    }

}
