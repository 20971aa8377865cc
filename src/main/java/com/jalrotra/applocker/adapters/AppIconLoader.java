/*
 * Loads an app's launcher icon off the main thread for an AppsAdapter row. doInBackground fetches
 * the icon, stores it in the host's iconCache and removes the package from the host's loading
 * collection. onPostExecute then shows the icon in the row's ImageView if that view still exists.
 */
package com.jalrotra.applocker.adapters;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrotra.applocker.R;

import java.lang.ref.WeakReference;

class AppIconLoader extends AsyncTask<String, Integer, Drawable> {

    private final WeakReference<ImageView> viewRef;
    final AppsAdapter host;

    public AppIconLoader(AppsAdapter host, ImageView imageView) {

        this.host = host;
        // Weak, so a pending task does not keep a scrolled-away or destroyed row view in memory.
        viewRef = new WeakReference<ImageView>(imageView);

    }

    @Override
    protected Drawable doInBackground(String... params) {
        return loadIcon(params);
    }

    /**
     * Runs on the worker thread, and params[0] must be the package name; an unknown package falls
     * back to the bundled default icon, which is then cached under that package name too.
     */
    protected Drawable loadIcon(String... params) {
        String packageName = params[0];
        Drawable drawable;
        PackageManager pm = host.context.getPackageManager();

        try {
            drawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = host.context.getResources().getDrawable(R.drawable.ic_default_launcher);
        }

        if (drawable != null)
            host.iconCache.put(packageName, drawable);

        // Removed even when the fallback icon was used, so the package is no longer marked as
        // loading.
        host.loading.remove(packageName);
        return drawable;
    }

    protected void setIcon(Drawable icon) {
        // Skips silently when the view has already been garbage-collected.
        if (viewRef != null && icon != null) {
            ImageView imageView = viewRef.get();
            if (imageView != null) {
                imageView.setImageDrawable(icon);
            }
        }
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        setIcon(drawable);
    }
}
