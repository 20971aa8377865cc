/*
 * Lists themes (FileEntry) as rows with an icon, name, developer, version and radio button. A tap
 * on a row checks its radio, and the radio's ThemeCheckedListener moves the single check to that
 * entry and clears the others. A long press asks ThemesDialog to offer deletion of the entry.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.dialogs.ThemesDialog;

import java.util.List;

public class ThemeAdapter extends ArrayAdapter {

    List items;
    Context context;
    ThemesDialog callback;

    public ThemeAdapter(Context context, ThemesDialog callback, int resourceId, List objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.callback = callback;
        // Same list that was passed to the ArrayAdapter; ThemeCheckedListener walks it to clear
        // the other entries.
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        FileEntry item = (FileEntry) getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.settings_indicator_theme_listviewitem, null);

            holder = new ThemeViewHolder(this);

            holder.root = convertView.findViewById(R.id.SettingsIndicatorThemeListViewItemRLRoot);
            holder.icon = convertView.findViewById(R.id.SettingsIndicatorThemeListViewItemIVIcon);
            holder.name = convertView.findViewById(R.id.SettingsIndicatorThemeListViewItemTVName);
            holder.developer = convertView.findViewById(R.id.SettingsIndicatorThemeListViewItemTVDeveloper);
            holder.version = convertView.findViewById(R.id.SettingsIndicatorThemeListViewItemTVVersion);
            holder.radio = convertView.findViewById(R.id.SettingsIndicatorThemeListViewItemRB);

            convertView.setTag(holder);

        } else {

            holder = (ThemeViewHolder) convertView.getTag();
            // Detach the previous item's listener before the recycled radio button is updated
            holder.radio.setOnCheckedChangeListener(new NoOpCheckedListener(this));

        }

        holder.name.setText(item.getName());
        holder.developer.setText(item.getDeveloper());
        // The version gets a v prefix, so a version of 1.2 shows as v1.2.
        holder.version.setText("v" + item.getVersion());
        holder.icon.setImageDrawable(item.getIcon());
        // The state is set before the new listener is attached, so binding a row never fires
        // ThemeCheckedListener; a freshly inflated radio has no listener yet.
        holder.radio.setChecked(item.isChecked());
        // A fresh listener on each bind ties the radio to this row's entry and not to an entry the
        // view showed earlier.
        holder.radio.setOnCheckedChangeListener(new ThemeCheckedListener(this, item));

        holder.root.setOnClickListener(new ThemeClickListener(this, holder));

        holder.root.setOnLongClickListener(new ThemeLongClickListener(item, this));

        return convertView;

    }

}
