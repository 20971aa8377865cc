/*
 * One entry in the specific fingers list: a label, an Integer id kept as iconRes, and a checked
 * flag. The flag is read from UnlockPolicy when the item is created and changes only in memory
 * afterwards.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;

import com.jalrotra.applocker.storage.UnlockPolicy;

public class FingerItem {
    private String packageName;
    private String label;
    private Integer iconRes;
    private boolean items;

    public FingerItem(Context context, String packageName, String label, Integer iconRes) {
        super();
        this.packageName = packageName;
        this.label = label;
        this.iconRes = iconRes;
        // An empty packageName picks UnlockPolicy.containsSpecificFinger; any other name picks
        // isFingerAllowed for that package. A null packageName throws NullPointerException.
        if (packageName.equals("")) {
            this.items = UnlockPolicy.containsSpecificFinger(context, iconRes);
        } else {
            this.items = UnlockPolicy.isFingerAllowed(context, packageName, iconRes);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setChecked(boolean checked) {
        this.items = checked;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public boolean isChecked() {
        return items;
    }
}
