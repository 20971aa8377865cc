package com.jalrotra.applocker.adapters;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * sizeOf is in kilobytes, so maxSize must be in kilobytes too.
 */
class IconCache extends LruCache {
    final AppListAdapter owner;

    IconCache(AppListAdapter applistadapter, int maxSize) {
        super(maxSize);
        owner = applistadapter;
    }

    protected int iconSize(String s, Drawable drawable) {
        // Assumes 4 bytes per pixel: a 96x96 icon gives 4*9216/1024 = 36 KB.
        return 4 * (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth()) / 1024;
    }

    @Override
    protected int sizeOf(Object obj, Object obj1) {
        return iconSize((String)obj, (Drawable)obj1);
    }
}
