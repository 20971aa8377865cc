/*
 * Backs the settings apps list with AppEntry rows. Each row shows the app's label, package name
 * and an icon loaded in the background, and it carries tap and long-press listeners. Selection is
 * kept in a map from row position to Boolean, with selectedCount tracking how many are true;
 * toggleSelection changes both, and getView and getSelectedItems read them. Icons live in an
 * LruCache keyed by package name and sized from the device memory class, and the loading list
 * stops one package from being fetched twice at once.
 */
package com.jalrotra.applocker.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.settings.SettingsAppsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppsAdapter extends ArrayAdapter<AppEntry> {
    Context context;
    SettingsAppsFragment appsFragment;
    List<AppEntry> apps;
    /**
     * Keys are positions 0 to size-1, filled by the constructor, so every position given to
     * toggleSelection or getView must be below the list size at construction.
     */
    HashMap selected;
    /**
     * Number of true entries in selected; only toggleSelection keeps it in step.
     */
    int selectedCount;
    LruCache iconCache;
    /**
     * Package names whose icon load has been started by loadIcon.
     */
    List loading;

    public AppsAdapter(Context context, SettingsAppsFragment appsFragment, int textViewResourceId, List<AppEntry> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.appsFragment = appsFragment;
        this.apps = objects;
        selected = new HashMap();
        selectedCount = 0;
        for (int i = 0; i < objects.size(); i++) {
            selected.put(i, false);
        }
        loading = new ArrayList<>();
        ActivityManager mgr = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, so megabytes*1024/8 is one eighth of the app's heap in
        // kilobytes; a memory class of 64 gives 8192 KB, the same unit AppsIconCache reports for
        // each icon.
        int cacheSize = mgr.getMemoryClass() * 1024 / 8;
        iconCache = new AppsIconCache(this, cacheSize);
    }

    /**
     * Shows a cached icon at once. Otherwise it starts one AppIconLoader for the package, unless a
     * load for it has already started or the fragment is scrolling, in which case the ImageView
     * stays blank.
     */
    private void loadIcon(String packageName, ImageView icon) {

        Drawable drawable = (Drawable)iconCache.get(packageName);
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        } else if (!loading.contains(packageName) && !appsFragment.scrolling) {
            loading.add(packageName);
            // THREAD_POOL_EXECUTOR lets several icons load in parallel instead of queueing on
            // AsyncTask's serial default executor.
            new AppIconLoader(this, icon)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{packageName});
        }
    }

    /**
     * Flips the flag for position, moves selectedCount by one, and returns the new state; with 2
     * selected, toggling an unselected row returns true and makes the count 3.
     */
    final boolean toggleSelection(int position) {
        selected.put(position, !(Boolean) selected.get(position));
        if ((Boolean) selected.get(position)) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        return (Boolean) selected.get(position);
    }

    /**
     * Walks positions 0 to selected.size()-1 in order, so the result follows list order, not the
     * order in which rows were selected.
     */
    public ArrayList getSelectedItems() {
        ArrayList selectedItems = new ArrayList();
        for (int i=0; i<selected.size(); i++) {
            if ((Boolean) selected.get(i)) {
                selectedItems.add(apps.get(i));
            }
        }
        return selectedItems;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppEntry item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final AppsViewHolder holder;
        // A recycled row already carries its AppsViewHolder as tag; a new row is inflated and its
        // views are looked up once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.settings_apps_listviewitem, null);
            holder = new AppsViewHolder(this);
            holder.cardView = (CardView)convertView.findViewById(R.id.SettingsAppsListViewItemCV);
            holder.contentHolder = (RelativeLayout)convertView.findViewById(R.id.SettingsAppSListViewItemRLContentHolder);
            holder.nameView = (TextView)convertView.findViewById(R.id.SettingsAppsListViewItemTVAppName);
            holder.packageNameView = (TextView)convertView.findViewById(R.id.SettingsAppsListViewItemTVPackageName);
            holder.icon = (ImageView)convertView.findViewById(R.id.SettingsAppsListViewItemIVAppIcon);
            convertView.setTag(holder);
        } else {
            holder = (AppsViewHolder)convertView.getTag();
        }

        // Clearing the icon first stops a recycled row from showing the previous app's icon while
        // the new one loads or when loading is skipped.
        holder.icon.setImageDrawable(null);
        loadIcon(item.getPackageName(), holder.icon);
        holder.nameView.setText(item.getLabel());
        holder.packageNameView.setText(item.getPackageName());
        // Listeners are replaced on every bind because they capture the item and position of the
        // row now shown.
        holder.contentHolder.setOnClickListener(new AppItemClickListener(this, holder, item, position));
        holder.contentHolder.setOnLongClickListener(new AppItemLongClickListener(this, position, holder));

        // 8dp converted to pixels. Every card gets top and side margins, and only the last row
        // also gets a bottom margin, so the list ends with the same gap.
        int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
        if (position == apps.size() - 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.cardView.getLayoutParams();
            params.setMargins(margin, margin, margin, margin);
            holder.cardView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.cardView.getLayoutParams();
            params.setMargins(margin, margin, margin, 0);
            holder.cardView.setLayoutParams(params);
        }

        // Colors are set again on every bind because a recycled card may still carry the other
        // state's colors.
        if ((Boolean)selected.get(position)) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.primaryColorLight));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.whiteText));
            holder.packageNameView.setTextColor(context.getResources().getColor(R.color.whiteTextSecondary));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cardview_light_background));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.blackText));
            holder.packageNameView.setTextColor(context.getResources().getColor(R.color.blackTextSecondary));
        }

        return convertView;
    }
}
