/*
 * Binds the intruders list entries (AppLockEntry) to card rows and tracks a multi-selection over
 * them. getView fills each card, starts an icon load through an LRU cache and a pending list, and
 * attaches click and long-click listeners. Those listeners call toggleChecked and then update the
 * IntrudersFragment's selection mode. Selection lives in checkedStates, keyed by row position,
 * together with selectedCount, and getSelectedItems turns it back into entries; the fragment's
 * scrolling flag holds back new icon loads while the list moves.
 */
package com.jalrotra.applocker.adapters;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.settings.IntrudersFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class IntruderAdapter extends ArrayAdapter {

    List items;
    Context context;
    LruCache iconCache;
    IntrudersFragment settings;
    /**
     * Maps position to selected flag; every position 0..n-1 of the initial list is seeded false,
     * so lookups for those positions always find a value.
     */
    HashMap checkedStates;
    /**
     * Count of true values in checkedStates, kept in step only by toggleChecked.
     */
    int selectedCount = 0;
    /**
     * Package names with an icon task in flight, checked so a second task for the same package is
     * not started.
     */
    List pendingIcons;

    public IntruderAdapter(Context context, IntrudersFragment settings, int resourceId, List items) {

        super(context, resourceId, items);

        this.context = context;
        this.settings = settings;
        this.items = items;
        this.checkedStates = new HashMap<Integer, Boolean>();

        for (int i = 0; i < items.size(); i++) {

            checkedStates.put(i, false);

        }

        // Icon tasks remove their package from worker threads.
        this.pendingIcons = Collections.synchronizedList(new ArrayList());

        // An eighth of the app's memory class, in kilobytes
        final int cacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 / 8;
        // For example, a memory class of 64 MB gives 64 * 1024 / 8 = 8192 KB. That is the same
        // unit IntruderIconCache.sizeOf returns.
        this.iconCache = new IntruderIconCache(this, cacheSize);
    }

    /**
     * A cache hit sets the icon at once. On a miss a task starts only if none is pending for the
     * package and the list is not scrolling; otherwise the view stays blank until a later getView
     * for that row.
     */
    private void loadIcon(String packageName, ImageView imageView) {

        Drawable cached = (Drawable) iconCache.get(packageName);
        if (cached != null) {

            imageView.setImageDrawable(cached);

        } else {

            if (!pendingIcons.contains(packageName) && !settings.scrolling) {

                // Marked before the task starts, so another getView for the same package in the
                // meantime does not start a second task.
                pendingIcons.add(packageName);
                // The thread pool lets several icons load in parallel rather than one after
                // another on AsyncTask's serial default executor.
                new IntruderIconLoadTask(this, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packageName);

            }

        }

    }

    /**
     * Walks positions in order, so the result keeps list order; for example, checked positions 0
     * and 2 return items 0 and 2.
     */
    public ArrayList getSelectedItems() {

        ArrayList selectedItems = new ArrayList();

        for (int i = 0; i < checkedStates.size(); i++) {

            if ((boolean) checkedStates.get(i)) {
                selectedItems.add(items.get(i));
            }

        }

        return selectedItems;

    }

    /**
     * Flips the flag at index, moves selectedCount by one and returns the new state: false to true
     * adds 1, and true to false subtracts 1. The index must already be a key, because unboxing a
     * missing value throws NullPointerException.
     */
    final boolean toggleChecked(int index) {

        checkedStates.put(index, !(boolean) checkedStates.get(index));
        selectedCount += (boolean) checkedStates.get(index) ? 1 : -1;
        return (boolean) checkedStates.get(index);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CardViewHolder holder;
        AppLockEntry item = (AppLockEntry) getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.settings_intruders_listviewitem, null);

            holder = new CardViewHolder(this);

            holder.card = convertView.findViewById(R.id.SettingsIntrudersListViewItemCV);
            holder.root = convertView.findViewById(R.id.SettingsIntrudersListViewItemRLContentHolder);
            holder.title = convertView.findViewById(R.id.SettingsIntrudersListViewItemTVAppName);
            holder.subtitle = convertView.findViewById(R.id.SettingsIntrudersListViewItemTVTime);
            holder.icon = convertView.findViewById(R.id.SettingsIntrudersListViewItemIVAppIcon);

            convertView.setTag(holder);

        } else {

            holder = (CardViewHolder) convertView.getTag();

        }

        // Clearing first keeps a recycled view from showing the previous row's icon while the new
        // one loads or is skipped.
        holder.icon.setImageDrawable(null);
        loadIcon(item.getPackageName(), holder.icon);
        holder.title.setText(item.getLabel());
        holder.subtitle.setText(item.formatTimestamp());
        // New listeners on each bind capture this row's item and position, not those of the row
        // the view last showed.
        holder.root.setOnClickListener(new IntruderClickListener(this, holder, item, position));
        holder.root.setOnLongClickListener(new IntruderLongClickListener(this, position, holder));

        // 8dp converted to pixels for the current screen density; at a density of 2.0 this gives
        // 16.
        int units = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));

        // The last card also gets a bottom margin
        if (position == items.size() - 1) {

            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
            lps.setMargins(units, units, units, units);
            holder.card.setLayoutParams(lps);

        } else {

            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.card.getLayoutParams();
            // No bottom margin here, so the gap between two cards comes from the next card's top
            // margin.
            lps.setMargins(units, units, units, 0);
            holder.card.setLayoutParams(lps);

        }

        // Colours are reapplied on every bind so a recycled card shows this position's selection
        // state.
        if ((boolean) checkedStates.get(position)) {

            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.primaryColorLight));
            holder.title.setTextColor(context.getResources().getColor(R.color.whiteText));
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.whiteTextSecondary));

        } else {

            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.cardview_light_background));
            holder.title.setTextColor(context.getResources().getColor(R.color.blackText));
            holder.subtitle.setTextColor(context.getResources().getColor(R.color.blackTextSecondary));

        }

        return convertView;

    }

}
