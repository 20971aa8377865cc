/*
 * On show, pushes the activity list down by 20 dp, converted through dpToPx; the cast needs the
 * list view's layout params to be FrameLayout.LayoutParams.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.FrameLayout;

class AppDialogMarginShowListener implements DialogInterface.OnShowListener {

    final ActivitiesDialog dialog;

    AppDialogMarginShowListener(ActivitiesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        ((FrameLayout.LayoutParams) dialog.listDialog.getListView().getLayoutParams()).setMargins(0, dialog.dpToPx(20), 0, 0);
    }
}
