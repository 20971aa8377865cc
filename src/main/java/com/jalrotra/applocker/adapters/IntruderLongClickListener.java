/*
 * Starts multi-selection from a long press. Outside selection mode it toggles the pressed card,
 * recolours it, passes the new count to IntrudersFragment and consumes the press. Inside selection
 * mode it does nothing and leaves the press unconsumed.
 */
package com.jalrotra.applocker.adapters;

import android.view.View;

import com.jalrotra.applocker.R;

class IntruderLongClickListener implements View.OnLongClickListener {

    final int position;
    final CardViewHolder holder;
    final IntruderAdapter adapter;

    IntruderLongClickListener(IntruderAdapter adapter, int position, CardViewHolder holder) {

        this.adapter = adapter;
        this.position = position;
        this.holder = holder;

    }

    @Override
    public boolean onLongClick(View view) {

        if (!adapter.settings.selectionMode) {

            // When this selects the card the count is at least 1, so selection mode is switched
            // on.
            if (adapter.toggleChecked(position)) {

                holder.card.setCardBackgroundColor(adapter.context.getResources().getColor(R.color.primaryColorLight));
                holder.title.setTextColor(adapter.context.getResources().getColor(R.color.whiteText));
                holder.subtitle.setTextColor(adapter.context.getResources().getColor(R.color.whiteTextSecondary));

                if (adapter.selectedCount > 0)
                    adapter.settings.setSelectionMode(true, adapter.selectedCount);
                else
                    adapter.settings.setSelectionMode(false, adapter.selectedCount);

            } else {

                holder.card.setCardBackgroundColor(adapter.context.getResources().getColor(R.color.cardview_light_background));
                holder.title.setTextColor(adapter.context.getResources().getColor(R.color.blackText));
                holder.subtitle.setTextColor(adapter.context.getResources().getColor(R.color.blackTextSecondary));

                if (adapter.selectedCount > 0)
                    adapter.settings.setSelectionMode(true, adapter.selectedCount);
                else
                    adapter.settings.setSelectionMode(false, adapter.selectedCount);

            }

            // Returning true consumes the press, so the card's click listener does not also run on
            // release.
            return true;

        }

        // Left unconsumed, so in selection mode the press falls through to the click listener's
        // toggle.
        return false;

    }

}
