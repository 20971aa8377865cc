/*
 * Click handler that opens the timeout popup menu anchored to the activity's timeout title view.
 * Item clicks go to a TimeoutMenuItemListener, which reaches the activity through this object's
 * field.
 */
package com.jalrotra.applocker.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jalrotra.applocker.R;

class TimeoutMenuOpenListener implements View.OnClickListener {

    final AppActivity activity;

    TimeoutMenuOpenListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu timeoutMenu = new PopupMenu(activity, activity.timeoutTitle);
        timeoutMenu.getMenuInflater()
                .inflate(R.menu.settings_timeout, timeoutMenu.getMenu());
        timeoutMenu.setOnMenuItemClickListener(new TimeoutMenuItemListener(this));
        timeoutMenu.show();
    }

}
