/*
 * Receives the packed color when the background theme dialog is saved.
 */
package com.jalrotra.applocker.dialogs;

public interface BackgroundThemeCallback {

    void onColorSelected(int color);
}
