package com.jalrotra.applocker.adapters;

import android.view.View;

class FingerClickListener implements android.view.View.OnClickListener {
    final FingersAdapter adapter;
    final FingerViewHolder holder;
    final FingerItem item;

    FingerClickListener(FingersAdapter fingersadapter, FingerViewHolder fingerviewholder, FingerItem fingeritem) {
        adapter = fingersadapter;
        holder = fingerviewholder;
        item = fingeritem;
    }

    @Override
    public void onClick(View view) {
        // setChecked also fires the checkbox listener bound to this item, which writes the same
        // value, so both writes agree.
        boolean flag = !holder.checkBox.isChecked();
        holder.checkBox.setChecked(flag);
        item.setChecked(flag);
    }
}
