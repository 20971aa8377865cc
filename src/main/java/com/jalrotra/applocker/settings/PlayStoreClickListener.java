/*
 * Opens the About fragment's playStoreUrl with an ACTION_VIEW intent through LinkClickListener.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

class PlayStoreClickListener extends LinkClickListener {

    PlayStoreClickListener(AboutFragment fragment) {
        super(fragment, Intent.ACTION_VIEW, fragment.playStoreUrl);
    }
}
