/*
 * Opens the About fragment's websiteUrl with an ACTION_VIEW intent through LinkClickListener.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

class WebsiteClickListener extends LinkClickListener {

    WebsiteClickListener(AboutFragment fragment) {
        super(fragment, Intent.ACTION_VIEW, fragment.websiteUrl);
    }
}
