package com.jalrotra.applocker.dialogs;

import android.view.View;

/**
 * Click handler that calls cancel on the owner of the given load task.
 */
class ClickForwarderB implements View.OnClickListener {

    final LocationsLoadTask owner;

    ClickForwarderB(LocationsLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.cancel();
    }
}
