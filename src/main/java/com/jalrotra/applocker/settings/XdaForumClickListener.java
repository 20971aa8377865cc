/*
 * Opens the About fragment's xdaForumUrl with an ACTION_VIEW intent through LinkClickListener.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

class XdaForumClickListener extends LinkClickListener {

    XdaForumClickListener(AboutFragment fragment) {
        super(fragment, Intent.ACTION_VIEW, fragment.xdaForumUrl);
    }
}
