/*
 * Click handler that closes the protection screen and turns off the closing animation by passing
 * zero for both transition resources.
 */
package com.jalrotra.applocker.activity;

import android.view.View;

class ProtectionCloseListener implements View.OnClickListener {

    final ProtectionActivity activity;

    ProtectionCloseListener(ProtectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

}
