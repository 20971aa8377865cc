/*
 * Receives the chosen timeout in seconds, negative when the checkbox is ticked.
 */
package com.jalrotra.applocker.dialogs;

public interface TimeoutListener {

    void onTimeoutSelected(int timeout);
}
