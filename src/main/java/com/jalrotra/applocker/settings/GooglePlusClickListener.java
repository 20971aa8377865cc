/*
 * Opens the About fragment's googlePlusUrl with an ACTION_VIEW intent through LinkClickListener.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

class GooglePlusClickListener extends LinkClickListener {

    GooglePlusClickListener(AboutFragment fragment) {
        super(fragment, Intent.ACTION_VIEW, fragment.googlePlusUrl);
    }
}
