/*
 * Starts an ACTION_SENDTO intent whose URI is "mailto:" followed by the fragment's emailAddress.
 */
package com.jalrotra.applocker.settings;

import android.content.Intent;

class EmailClickListener extends LinkClickListener {

    EmailClickListener(AboutFragment fragment) {
        super(fragment, Intent.ACTION_SENDTO, "mailto:" + fragment.emailAddress);
    }
}
