/*
 * Click handler that opens the intruder-detection popup menu anchored to the activity's title
 * view. Item clicks go to an IntruderMenuItemListener, which reaches the activity through this
 * object's field.
 */
package com.jalrotra.applocker.activity;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.jalrotra.applocker.R;

class IntruderMenuOpenListener implements View.OnClickListener {

    final AppActivity activity;

    IntruderMenuOpenListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu intruderDetectionMenu = new PopupMenu(activity, activity.intruderDetectionTitle);
        intruderDetectionMenu.getMenuInflater()
                .inflate(R.menu.settings_intruder_detection, intruderDetectionMenu.getMenu());
        intruderDetectionMenu.setOnMenuItemClickListener(new IntruderMenuItemListener(this));
        intruderDetectionMenu.show();
    }

}
