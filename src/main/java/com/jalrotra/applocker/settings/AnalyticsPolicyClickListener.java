/*
 * Shows the analytics policy when its view on the About page is clicked, building a new
 * SimpleDialog from string resources on every click, with a single close button.
 */
package com.jalrotra.applocker.settings;

import android.view.View;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.SimpleDialog;

class AnalyticsPolicyClickListener implements View.OnClickListener {

    final AboutFragment infoFragment;

    AnalyticsPolicyClickListener(AboutFragment fragment) {
        infoFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Title, message and button text are resolved at click time through AboutFragment's
        // activity field, so that field must already be set when the click arrives.
        SimpleDialog dialog = new SimpleDialog(infoFragment.activity);
        dialog.setTitle(infoFragment.activity.getResources().getString(R.string.AnalyticsPolicyTitle));
        dialog.setMessage(infoFragment.activity.getResources().getString(R.string.AnalyticsPolicy));
        dialog.setPositiveText(infoFragment.activity.getResources().getString(R.string.SettingsSettingsDialogClose));
        dialog.setListener(new AnalyticsPolicyDialogCallback(this));
        dialog.show();
    }
}
