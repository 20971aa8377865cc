/*
 * Holds the display data of one theme row and whether that row is checked. The initial state comes
 * from comparing the key with the stored indicator theme. Afterwards, setChecked lets the list
 * move the selection.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalrotra.applocker.storage.SettingsStore;

/**
 * One indicator theme in the themes list: a built-in theme (key "com.jalrotra.applocker.*") or an imported zip
 * (key = its file name). It starts checked when it is the stored indicator theme.
 */
public class FileEntry {

    private String key;
    private String name;
    private String developer;
    private String version;
    private Drawable icon;
    private boolean checked;

    public FileEntry(Context context, String key, String name, String developer, String version, Drawable icon) {
        this.key = key;
        this.name = name;
        this.developer = developer;
        this.version = version;
        this.icon = icon;
        // An exact, case-sensitive match, so only the key equal to the stored value starts
        // checked.
        this.checked = SettingsStore.getIndicatorTheme(context).equals(key);
    }

    /**
     * The file name a theme can be deleted by; empty for the built-in themes, which can't be deleted.
     */
    public String getId() {
        // For example, a key starting with "com.jalrotra.applocker." gives "", while an imported
        // "mytheme.zip" gives "mytheme.zip".
        return key.startsWith("com.jalrotra.applocker.") ? "" : key;
    }

    public String getPackageName() {
        // Returns the raw key for built-in and imported themes alike.
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersion() {
        return version;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isSelected() {
        // Reads the same flag as isChecked.
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
