/*
 * LruCache of icon drawables keyed by package name; each entry's size is an estimate in kilobytes,
 * so maxSize is counted in kilobytes too.
 */
package com.jalrotra.applocker.adapters;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

class AppsIconCache extends LruCache {
    final AppsAdapter owner;

    AppsIconCache(AppsAdapter appsAdapter, int maxSize) {
        super(maxSize);
        owner = appsAdapter;
    }

    protected int iconSize(String key, Drawable drawable) {
        // Assumes 4 bytes per pixel: a 96x96 icon gives 4*9216/1024 = 36 KB, with integer division
        // rounding down.
        return 4 * (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth()) / 1024;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return iconSize((String)key, (Drawable)value);
    }
}
