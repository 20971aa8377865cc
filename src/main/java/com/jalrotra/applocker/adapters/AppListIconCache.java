/*
 * An LRU cache for AppListAdapter's icons that weighs each entry by estimated pixel memory, so the
 * cache is bounded by memory rather than by icon count.
 */
package com.jalrotra.applocker.adapters;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * sizeOf is in kilobytes, so maxSize must be in kilobytes too.
 */
class AppListIconCache extends LruCache {
    final AppListAdapter owner;

    AppListIconCache(AppListAdapter adapter, int maxSize) {
        super(maxSize);
        owner = adapter;
    }

    /**
     * Integer division rounds down, so an icon under 256 pixels weighs 0 KB against maxSize.
     */
    protected int iconSize(String s, Drawable drawable) {
        // Assumes 4 bytes per pixel: a 96x96 icon gives 4*9216/1024 = 36 KB.
        return 4 * (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth()) / 1024;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        // Keys must be Strings and values Drawables, or these casts throw.
        return iconSize((String)key, (Drawable)value);
    }
}
