/*
 * Contract for receiving an activity's request code, result code and result intent.
 */
package com.jalrotra.applocker.activity;

import android.content.Intent;

public interface ActivityResultListener {

    void handleActivityResult(int requestCode, int resultCode, Intent resultIntent);

}
