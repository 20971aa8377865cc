/*
 * Binds AppInfo rows to list views showing an icon, a label, the class name and a checkbox. Row
 * views are reused through an AppListViewHolder kept in the view tag. Icons come from an LruCache
 * sized to an eighth of the app's memory class, or are loaded on the thread pool by
 * AppListIconLoadTask, with pendingPackages tracking keys whose load is still running. Row clicks
 * and checkbox changes go to listener objects built on each bind with the adapter and the item.
 */
package com.jalrotra.applocker.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListAdapter extends ArrayAdapter {

    Context context;
    LruCache iconCache;
    List pendingPackages;

    public AppListAdapter(Context context,
            int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        // Icon tasks remove their key from worker threads.
        pendingPackages = Collections.synchronizedList(new ArrayList());

        // Get the max available memory
        // Divide it for 8 cause we will use 1/8 the available for icons

        final int maxMemory = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024;
        // getMemoryClass reports megabytes, so maxMemory is in kilobytes; a memory class of 64
        // gives 65536 and a cacheSize of 8192.
        final int cacheSize = maxMemory / 8;

        iconCache = new AppListIconCache(this, cacheSize);
    }

    /**
     * A cache hit sets the drawable at once. On a miss, a task starts only if the key is not
     * already pending, so binding the same key again while its load runs starts no extra task.
     */
    private void loadIcon(String key, String pkg, String activity, ImageView view) {
        Drawable d = (Drawable) iconCache.get(key);
        if (d != null) {
            view.setImageDrawable(d);
        } else {
            if (!pendingPackages.contains(key)) {
                pendingPackages.add(key);

                new AppListIconLoadTask(this, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key, pkg, activity);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListViewHolder holder;
        final AppInfo item = (AppInfo) getItem(position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_activities_listviewitem, null);
            holder = new AppListViewHolder(this);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.SettingsActivitiesListViewItemRLRoot);
            holder.icon = (ImageView) convertView.findViewById(R.id.SettingsActivitiesListViewItemIVIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.SettingsActivitiesListViewItemTVActivitiesName);
            holder.packageNameView = (TextView) convertView.findViewById(R.id.SettingsActivitiesListViewItemTVPackageName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.SettingsActivitiesListViewItemCB);

            convertView.setTag(holder);
        } else {
            holder = (AppListViewHolder) convertView.getTag();

            // Swaps out the previous row's AppCheckedListener before setChecked below, so
            // resetting the reused box does not reach the old item through that listener.
            holder.checkBox.setOnCheckedChangeListener(new AppCheckListener(this));
        }

        // Clears the previous row's icon so it is not shown while this row's icon loads.
        holder.icon.setImageDrawable(null);
        // The cache and pending key is the item's class name, not its package.
        loadIcon(item.getClassName(), item.getPackageName(), item.getName(), holder.icon);

        holder.root.setOnClickListener(new AppClickListener(this, holder, item));

        holder.nameView.setText(item.getLabel());
        holder.packageNameView.setText(item.getClassName());

        holder.checkBox.setChecked(item.isEnabled());
        // Attached only after setChecked, so restoring the saved state does not fire it.
        holder.checkBox.setOnCheckedChangeListener(new AppCheckedListener(this, item));

        return convertView;
    }
}
