/*
 * Show listener of the finger list dialog that adds a 20 dp top margin to its list view. The list
 * view's layout parameters are available only once the dialog is shown, and the cast expects
 * FrameLayout parameters.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.FrameLayout;

class SpecificFingersLayoutListener implements DialogInterface.OnShowListener {

    final SpecificFingersDialog owner;

    SpecificFingersLayoutListener(SpecificFingersDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) owner.fingersDialog.getListView().getLayoutParams();
        layoutParams.setMargins(0, owner.dpToPx(20), 0, 0);
    }
}
