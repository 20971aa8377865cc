/*
 * Handles a tap on an intruder card. Outside selection mode it opens IntruderActivity for the
 * entry's timestamp, with a shared-element transition of the icon, title and subtitle. In
 * selection mode it toggles the card through the adapter, recolours it and reports the new count
 * to IntrudersFragment.
 */
package com.jalrotra.applocker.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.IntruderActivity;

class IntruderClickListener implements View.OnClickListener {

    private final CardViewHolder holder;
    private final AppLockEntry item;
    private final int position;
    private final IntruderAdapter adapter;

    IntruderClickListener(IntruderAdapter adapter, CardViewHolder holder, AppLockEntry item, int position) {

        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;

    }

    @Override
    public void onClick(View view) {

        if (!adapter.settings.selectionMode) {

            // While resultPending is true, a repeated tap starts no second launch; ready is
            // cleared at the same moment.
            if (!adapter.settings.resultPending) {

                adapter.settings.ready = false;
                adapter.settings.resultPending = true;
                // Shared elements are paired by transition name, so appIcon, appName and time must
                // match the names used on the receiving views.
                ActivityOptionsCompat opts = ActivityOptionsCompat.
                        makeSceneTransitionAnimation((Activity) adapter.context, new Pair<View, String>(holder.icon, "appIcon"),
                                new Pair<View, String>(holder.title, "appName"), new Pair<View, String>(holder.subtitle, "time"));
                try {
                    // adapter.context must be an Activity for these casts; 1251 is the request
                    // code the result comes back with.
                    ActivityCompat.startActivityForResult((Activity) adapter.context, new Intent(adapter.context, IntruderActivity.class)
                            .putExtra("time", item.getTimestamp()), 1251, opts.toBundle());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }

            }

        } else {

            // toggleChecked returns the new state, so true means this tap selected the card.
            if (adapter.toggleChecked(position)) {

                holder.card.setCardBackgroundColor(adapter.context.getResources().getColor(R.color.primaryColorLight));
                holder.title.setTextColor(adapter.context.getResources().getColor(R.color.whiteText));
                holder.subtitle.setTextColor(adapter.context.getResources().getColor(R.color.whiteTextSecondary));

                // A count of zero, reached by deselecting the last card, turns selection mode off;
                // any other count keeps it on with the updated number.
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

        }

    }
}
