/*
 * Loads icons for AppListAdapter rows in the background. A caller runs execute with the cache key,
 * package name and class name. doInBackground resolves the activity's icon, stores it in the
 * adapter's iconCache and clears the key from pendingPackages. onPostExecute then sets the icon on
 * the row's ImageView, if that view is still reachable. The cache and the pending set belong to
 * the adapter and are changed here from the worker thread.
 */
package com.jalrotra.applocker.adapters;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrotra.applocker.R;

import java.lang.ref.WeakReference;

/**
 * Loads an activity's icon on a worker thread, caches it, and shows it if the target view still
 * exists.
 */
class AppListIconLoadTask extends AsyncTask<String, Void, Drawable> {
    /**
     * Supplies the context, iconCache and pendingPackages that the loader reads and changes.
     */
    final AppListAdapter owner;
    /**
     * Weak, so a task that outlives its row does not keep the view alive.
     */
    private final WeakReference<ImageView> iconView;

    public AppListIconLoadTask(AppListAdapter adapter, ImageView imageView) {
        super();
        owner = adapter;
        iconView = new WeakReference<ImageView>(imageView);
    }

    /**
     * cacheKey is the cache and pending key. This runs on the worker thread.
     */
    protected Drawable loadIcon(String cacheKey, String pkgName, String clsName) {
        Drawable drawable;
        PackageManager packageManager = owner.context.getPackageManager();
        try {
            // A missing component throws NameNotFoundException, which leads to the default icon in
            // the outer catch.
            ActivityInfo info = packageManager.getActivityInfo(new ComponentName(pkgName, clsName), 0);
            // An icon of 0 means the activity sets none, so the application icon is used.
            if (info.icon == 0x0) {
                drawable = packageManager.getApplicationIcon(info.applicationInfo);
            } else {
                try {
                    // The icon id belongs to the other package, so it is resolved through that
                    // package's context, not this app's resources.
                    drawable = owner.context.createPackageContext(info.packageName, 0).getResources().getDrawable(info.icon);
                } catch (Exception e) {
                    // Any failure to create that context or to find the resource falls back to the
                    // bundled default launcher icon.
                    e.printStackTrace();
                    drawable = owner.context.getResources().getDrawable(R.drawable.ic_default_launcher);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = owner.context.getResources().getDrawable(R.drawable.ic_default_launcher);
        }
        // Only a non-null drawable is stored, because LruCache.put rejects null values.
        if (drawable != null) {
            owner.iconCache.put(cacheKey, drawable);
        }
        // Cleared on every path, so the key never stays marked as loading.
        owner.pendingPackages.remove(cacheKey);
        return drawable;
    }

    protected void showIcon(Drawable drawable) {
        // The view may already have been collected.
        if (iconView != null && drawable != null) {
            ImageView imageView = iconView.get();
            if (imageView != null) {
                // onPostExecute runs on the UI thread, so the view can be changed here.
                imageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    protected Drawable doInBackground(String[] args) {
        // The argument order is cache key, package name, then class name.
        return loadIcon(args[0], args[1], args[2]);
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        showIcon(drawable);
    }
}
