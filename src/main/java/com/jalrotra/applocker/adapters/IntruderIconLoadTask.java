/*
 * Loads one application's icon for an IntruderAdapter row off the UI thread. doInBackground gets
 * the icon from PackageManager by package name, caches it in the adapter's iconCache and removes
 * the name from pendingIcons. onPostExecute sets the icon on the row if the row is still
 * reachable, then refreshes the whole adapter. The cache and the pending set are shared with the
 * adapter.
 */
package com.jalrotra.applocker.adapters;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrotra.applocker.R;

import java.lang.ref.WeakReference;

/**
 * Only the first parameter, a package name, is used; the ImageView is weakly held so a discarded
 * view can be collected during loading.
 */
class IntruderIconLoadTask extends AsyncTask<String, Void, Drawable> {

    final IntruderAdapter adapter;
    private final WeakReference<ImageView> imageRef;

    public IntruderIconLoadTask(IntruderAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        imageRef = new WeakReference<ImageView>(imageView);
    }

    /**
     * Runs in the background. An unknown package falls back to the default launcher icon, which is
     * cached under that name, and the pending entry is cleared either way.
     */
    protected Drawable loadIcon(String... arg0) {
        String packageName = arg0[0];
        PackageManager pm = adapter.context.getPackageManager();
        Drawable icon = null;
        try {
            // Looking up by name throws NameNotFoundException for a package that is not installed,
            // which selects the bundled fallback icon.
            icon = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = adapter.context.getResources().getDrawable(R.drawable.ic_default_launcher);
        }

        if (icon != null) {
            adapter.iconCache.put(packageName, icon);
        }

        // Removed after the put, so the key is never both uncached and no longer pending.
        adapter.pendingIcons.remove(packageName);
        return icon;
    }
    protected void onIconLoaded(Drawable result) {
        if (imageRef != null && result != null) {
            ImageView imageView = imageRef.get();
            if (imageView != null) {
                imageView.setImageDrawable(result);
            }
        }

        // Refreshes the list so rows recycled during loading pick up the cached icon.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected Drawable doInBackground(String... params) {
        // Runs on the worker thread; only params[0] is read.
        return loadIcon(params);
    }

    @Override
    protected void onPostExecute(Drawable result) {
        // Runs on the UI thread, where both setting the view and notifying the adapter are
        // allowed.
        onIconLoaded(result);
    }
}
