/*
 * A long press on a theme row opens ThemesDialog's delete dialog for that entry, passing its id,
 * name, version and developer.
 */
package com.jalrotra.applocker.adapters;

import android.view.View;

class ThemeLongClickListener implements View.OnLongClickListener {

    final ThemeAdapter adapter;
    final FileEntry item;

    ThemeLongClickListener(FileEntry item, ThemeAdapter adapter) {

        this.adapter = adapter;
        this.item = item;

    }

    @Override
    public boolean onLongClick(View view) {

        // An entry whose id is the empty string gets no dialog, and the press is left unconsumed.
        if (!item.getId().equals("")) {
            adapter.callback.showDeleteDialog(item.getId(), item.getName(), item.getVersion(), item.getDeveloper());
            return true;
        }

        return false;

    }

}
