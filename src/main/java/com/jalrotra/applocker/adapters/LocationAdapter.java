/*
 * Binds LocationItem rows to list views with a type icon, a title and a checkbox. Row views are
 * reused through a LocationViewHolder stored as the view tag. Both the checkbox and a tap on the
 * whole row write the new state into the item through listeners created on each bind.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;

import java.util.List;

public class LocationAdapter extends ArrayAdapter {

    Context context;

    public LocationAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LocationViewHolder holder;
        final LocationItem item = (LocationItem) getItem(position);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_locations_listviewitem, null);
            holder = new LocationViewHolder(this);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.SettingsLocationsListViewItemRLRoot);
            holder.icon = (ImageView) convertView.findViewById(R.id.SettingsLocationsListViewItemIVType);
            holder.name = (TextView) convertView.findViewById(R.id.SettingsLocationsListViewItemTVName);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.SettingsLocationsListViewItemCB);

            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();

            // Replaces the previous row's LocationCheckListener with a no-op one before setChecked
            // below, so restoring this row's state does not write into the item that used this
            // view before.
            holder.checkBox.setOnCheckedChangeListener(new NoOpCheckListener(this));
        }

        // Type strings are compared exactly and case-sensitively; getType must not return null
        // here.
        if (item.getType().equals("wifi")) {
            holder.icon.setImageResource(R.drawable.ic_wifi);
        } else if (item.getType().equals("bluetooth")) {
            holder.icon.setImageResource(R.drawable.ic_bluetooth);
        } else if (item.getType().equals("bluetoothle")) {
            holder.icon.setImageResource(R.drawable.ic_bluetooth_le);
        } else if (item.getType().equals("wearable")) {
            holder.icon.setImageResource(R.drawable.ic_wearable);
        }

        // The click listener gets the holder so it can flip the visible checkbox together with the
        // item.
        holder.root.setOnClickListener(new LocationClickListener(this, holder, item));

        holder.name.setText(item.getTitle());

        holder.checkBox.setChecked(item.isEnabled());
        // Attached only after setChecked, so restoring the item's own state does not fire it.
        holder.checkBox.setOnCheckedChangeListener(new LocationCheckListener(this, item));


        return convertView;
    }
}
