/*
 * When the locations list dialog is shown, pushes its list view 20 dp below the title, using the
 * dialog's dpToPx. This relies on the list's layout params being FrameLayout.LayoutParams.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.FrameLayout;

class LocationsListShowListener implements DialogInterface.OnShowListener {
    final LocationsDialog locationsDialog;

    LocationsListShowListener(LocationsDialog locationsDialog) {
        this.locationsDialog = locationsDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        FrameLayout.LayoutParams layoutParams  = (FrameLayout.LayoutParams) this.locationsDialog.listDialog.getListView().getLayoutParams();
        layoutParams.setMargins(0, this.locationsDialog.dpToPx(20), 0, 0);
    }
}
