/*
 * Starts selection mode on a long press. When the fragment is not yet selecting, the pressed card
 * is toggled and recolored, and the fragment gets the new selected count. Once selection mode is
 * on, it returns false and leaves the press unconsumed, and taps do any further toggling.
 */
package com.jalrotra.applocker.adapters;

import android.view.View;

import com.jalrotra.applocker.R;

class AppItemLongClickListener implements View.OnLongClickListener {
    final AppsAdapter adapter;
    final int position;
    final AppsViewHolder holder;

    AppItemLongClickListener(AppsAdapter appsAdapter, int position, AppsViewHolder appsViewHolder) {
        this.adapter = appsAdapter;
        this.position = position;
        this.holder = appsViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!adapter.appsFragment.selectionMode) {
            if (adapter.toggleSelection(position)) {
                holder.cardView.setCardBackgroundColor(adapter.context.getResources().getColor(R.color.primaryColorLight));
                holder.nameView.setTextColor(adapter.context.getResources().getColor(R.color.whiteText));
                holder.packageNameView.setTextColor(adapter.context.getResources().getColor(R.color.whiteTextSecondary));
            } else {
                holder.cardView.setCardBackgroundColor(adapter.context.getResources().getColor(R.color.cardview_light_background));
                holder.nameView.setTextColor(adapter.context.getResources().getColor(R.color.blackText));
                holder.packageNameView.setTextColor(adapter.context.getResources().getColor(R.color.blackTextSecondary));
            }
            if (adapter.selectedCount > 0) {
                adapter.appsFragment.setSelectionMode(true, adapter.selectedCount);
            } else {
                adapter.appsFragment.setSelectionMode(false, adapter.selectedCount);
            }
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        } else {
            return false;
        }
    }
}
