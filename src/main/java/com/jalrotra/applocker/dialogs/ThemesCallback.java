/*
 * Receives themeList when the theme list is saved, and onConfirm when Import is allowed.
 */
package com.jalrotra.applocker.dialogs;

import com.jalrotra.applocker.adapters.FileEntry;

import java.util.ArrayList;

public interface ThemesCallback {

    void onThemesSaved(ArrayList<FileEntry> themes);

    void onConfirm();
}
