/*
 * Base listener for the About links. Each subclass fixes an intent action and an address string at
 * construction, and a click turns them into one intent.
 */
package com.jalrotra.applocker.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens one of the About page's addresses the way an Android link opens: an intent that the browser, the store
 * or the mail app answers.
 */
class LinkClickListener implements View.OnClickListener {

    final AboutFragment infoFragment;
    final String action;
    /**
     * Read from the fragment when the subclass is constructed, so later changes to the fragment's
     * fields are not seen. It is parsed with Uri.parse only at click time.
     */
    final String address;

    LinkClickListener(AboutFragment fragment, String action, String address) {
        infoFragment = fragment;
        this.action = action;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        try {
            infoFragment.activity.startActivity(new Intent(action, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            // ActivityNotFoundException means no installed app handles the intent. The click then
            // has no visible effect beyond the printed trace.
            e.printStackTrace();
        }
    }
}
