/*
 * Binds FingerItem entries to checkbox rows in the specific fingers list. New rows are inflated
 * with a FingerViewHolder as tag, and recycled rows reuse theirs. Each bind sets the label and
 * checkbox from the item and attaches click and checked-change listeners that write back into that
 * item.
 */
package com.jalrotra.applocker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;

import java.util.List;

public class FingersAdapter extends ArrayAdapter<FingerItem> {
    Context context;

    public FingersAdapter(Context context, int textViewResourceId, List<FingerItem> items) {
        super(context, textViewResourceId, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FingerItem item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FingerViewHolder holder;
        // On a freshly inflated row the checkbox has no listener yet, so the setChecked below
        // changes no item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.settings_specific_fingers_listviewitem, null);
            holder = new FingerViewHolder(this);
            holder.root = (RelativeLayout)convertView.findViewById(R.id.SettingsSpecificFingersListViewItemRLRoot);
            holder.nameView = (TextView)convertView.findViewById(R.id.SettingsSpecificFingersListViewItemTVName);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.SettingsSpecificFingersListViewItemCB);
            convertView.setTag(holder);
        } else {
            holder = (FingerViewHolder)convertView.getTag();
            // Detach the previous item's listener before the recycled checkbox is updated
            holder.checkBox.setOnCheckedChangeListener(new FingerCheckListener(this));
        }

        // Tapping the root toggles the box and the item of the row now bound, since the listener
        // is created again on each bind.
        holder.root.setOnClickListener(new FingerClickListener(this, holder, item));
        holder.nameView.setText(item.getLabel());
        // The box is set while the no-op listener is still installed, so on a recycled row the new
        // item's state is not written into the previous item; only then is the real listener
        // attached.
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new FingerCheckedListener(this, item));
        return convertView;
    }
}
