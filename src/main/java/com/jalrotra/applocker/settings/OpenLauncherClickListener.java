/*
 * Leaves setup from the thanks page: the tap starts LauncherActivity and then finishes the hosting
 * SetupActivity, so setup is no longer on the back stack once the launcher appears.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;
import android.view.View;

import com.jalrotra.applocker.activity.LauncherActivity;

class OpenLauncherClickListener implements View.OnClickListener {

    final SetupThanksFragment thanksFragment;

    OpenLauncherClickListener(SetupThanksFragment fragment) {
        thanksFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent settingsIntent = new Intent(thanksFragment.activity, LauncherActivity.class);
        thanksFragment.startActivity(settingsIntent);
        thanksFragment.activity.finish();
    }
}
