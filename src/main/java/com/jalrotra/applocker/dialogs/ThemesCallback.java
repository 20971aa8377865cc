package com.jalrotra.applocker.dialogs;

import java.util.ArrayList;

public interface ThemesCallback {

    /**
     * Receives the loaded theme list when Save is pressed.
     */
    void onThemesSaved(ArrayList themes);

    /**
     * Import calls this only when use_themes is unlocked.
     */
    void onConfirm();
}
