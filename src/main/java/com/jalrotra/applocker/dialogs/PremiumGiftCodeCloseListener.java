/*
 * Close-button handler for the gift code dialog that dismisses the dialog it was clicked in and
 * does nothing else.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;

class PremiumGiftCodeCloseListener implements DialogInterface.OnClickListener {

    final PremiumGiftCodeDialog owner;

    PremiumGiftCodeCloseListener(PremiumGiftCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
    }
}
