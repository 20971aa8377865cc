/*
 * Opens the About fragment's communityUrl with an ACTION_VIEW intent through LinkClickListener.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

class BetaClickListener extends LinkClickListener {

    BetaClickListener(AboutFragment fragment) {
        super(fragment, Intent.ACTION_VIEW, fragment.communityUrl);
    }
}
