/*
 * Opens the About fragment's twitterUrl with an ACTION_VIEW intent through LinkClickListener.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

class TwitterClickListener extends LinkClickListener {

    TwitterClickListener(AboutFragment fragment) {
        super(fragment, Intent.ACTION_VIEW, fragment.twitterUrl);
    }
}
