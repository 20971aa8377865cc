/*
 * Receives the item list of the activities dialog when it is confirmed.
 */
package com.jalrotra.applocker.dialogs;

import java.util.ArrayList;

public interface AppsLoadedCallback {

    void onAppsLoaded(ArrayList items);
}
