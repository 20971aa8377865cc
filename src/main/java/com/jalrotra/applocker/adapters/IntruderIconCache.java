/*
 * A subclass of LruCache that weighs each icon by its estimated bitmap memory in kilobytes. When
 * the summed weights pass maxSize, the least recently used icons are evicted.
 */
package com.jalrotra.applocker.adapters;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * LRU cache of icons keyed by package name. It is sized in kilobytes to match the maximum computed
 * in IntruderAdapter.
 */
class IntruderIconCache extends LruCache {

    /**
     * A back-reference to the adapter; the size calculation does not read it.
     */
    final IntruderAdapter adapter;

    IntruderIconCache(IntruderAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    // Approximate size in kilobytes, assuming 4 bytes per pixel
    protected int measureIcon(String packageName, Drawable drawable) {

        int height = drawable.getIntrinsicHeight();
        int width = drawable.getIntrinsicWidth();
        // E.g. 96 x 96 px gives 96 * 96 * 4 / 1024 = 36 KB. Integer division gives 0 for icons
        // under 256 pixels.
        int cacheSize = width * height * 4 / 1024;

        return cacheSize;

    }

    @Override
    protected int sizeOf(Object key, Object value) {

        // Keys must be Strings and values Drawables, matching what IntruderIconLoadTask puts, or
        // these casts throw.
        String packageName = (String) key;
        Drawable drawable = (Drawable) value;
        return measureIcon(packageName, drawable);

    }

}
