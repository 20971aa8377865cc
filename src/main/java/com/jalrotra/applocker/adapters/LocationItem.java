/*
 * Holds one location entry (address, type, title, subtitle) and an enabled flag. The initial flag
 * is computed from UnlockPolicy at construction and afterwards changes only through setEnabled.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;

import com.jalrotra.applocker.storage.UnlockPolicy;

public class LocationItem {

    private Context context;
    private String address;
    private String type;
    private String title;
    private String subtitle;
    private boolean enabled;

    public LocationItem(Context context, String address, String type, String title, String subtitle) {
        this.context = context;
        this.address = address;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;

        // An empty address asks isSafeLocationMatch with the type and subtitle; otherwise
        // matchesLocation also receives the address. A null address throws NullPointerException.
        if (address.equals("")) {
            this.enabled = UnlockPolicy.isSafeLocationMatch(context, type, subtitle);
        } else {
            this.enabled = UnlockPolicy.matchesLocation(context, address, type, subtitle);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
