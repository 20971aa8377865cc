/*
 * Handles a tap on an app card in the settings apps list. Outside selection mode it opens
 * AppActivity for the card's package with a shared-element transition of the card, icon, name and
 * package name, using request code 1250. In selection mode it toggles the card through the
 * adapter, recolors it to match, and tells the fragment whether any selection remains.
 */
package com.jalrotra.applocker.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.AppActivity;

class AppItemClickListener implements android.view.View.OnClickListener {
    final AppsAdapter adapter;
    final AppsViewHolder holder;
    final AppEntry app;
    final int position;

    AppItemClickListener(AppsAdapter appsAdapter, AppsViewHolder appsViewHolder, AppEntry appEntry, int position) {
        this.adapter = appsAdapter;
        this.holder = appsViewHolder;
        this.app = appEntry;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!adapter.appsFragment.selectionMode) {
            // While locked is true, further taps start nothing, so one tap opens only one
            // AppActivity.
            if (!adapter.appsFragment.locked) {
                // Both fragment flags are set before the launch, so the guard above rejects
                // further taps while locked stays true.
                adapter.appsFragment.unlocked = false;
                adapter.appsFragment.locked = true;
                // Each view is paired with a transition name string; this cast and the one below
                // need adapter.context to be an Activity, or a ClassCastException is thrown.
                ActivityOptionsCompat options =
                        ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) adapter.context,
                                new Pair<View, String>(holder.cardView, "appInfoBg"),
                                new Pair<View, String>(holder.icon, "appIcon"),
                                new Pair<View, String>(holder.nameView, "appName"),
                                new Pair<View, String>(holder.packageNameView, "packageName"));
                try {
                    // The position extra comes from indexOf, not from the position field, so it is
                    // the entry's index in appsFragment.apps, or -1 if the entry is not in that
                    // list.
                    ActivityCompat.startActivityForResult((Activity) adapter.context,
                            new Intent(adapter.context,
                                    AppActivity.class)
                                    .putExtra("packageName", app.getPackageName())
                                    .putExtra("position", adapter.appsFragment.apps.indexOf(app)),
                            1250, options.toBundle());
                } catch (IllegalArgumentException ex) {
                    // An IllegalArgumentException from the launch is printed and swallowed rather
                    // than passed on.
                    ex.printStackTrace();
                }
            }
        } else {
            // toggleSelection returns the row's new state: true paints the selected colors, false
            // restores the plain card colors.
            if (adapter.toggleSelection(position)) {
                holder.cardView.setCardBackgroundColor(adapter.context.getResources().getColor(R.color.primaryColorLight));
                holder.nameView.setTextColor(adapter.context.getResources().getColor(R.color.whiteText));
                holder.packageNameView.setTextColor(adapter.context.getResources().getColor(R.color.whiteTextSecondary));
            } else {
                holder.cardView.setCardBackgroundColor(adapter.context.getResources().getColor(R.color.cardview_light_background));
                holder.nameView.setTextColor(adapter.context.getResources().getColor(R.color.blackText));
                holder.packageNameView.setTextColor(adapter.context.getResources().getColor(R.color.blackTextSecondary));
            }
            // Selection mode stays on while at least one row is selected; when deselecting the
            // last card brings the count to 0, it is switched off.
            if (adapter.selectedCount > 0) {
                adapter.appsFragment.setSelectionMode(true, adapter.selectedCount);
            } else {
                adapter.appsFragment.setSelectionMode(false, adapter.selectedCount);
            }
        }
    }
}
