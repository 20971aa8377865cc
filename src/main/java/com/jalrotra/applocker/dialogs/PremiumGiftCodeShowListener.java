/*
 * Show listener that writes the gift code into the dialog's text view. The view is looked up here
 * because it can be found only after the dialog is shown. The code is kept here because the dialog
 * does not store it.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jalrotra.applocker.R;

class PremiumGiftCodeShowListener implements DialogInterface.OnShowListener {

    final PremiumGiftCodeDialog owner;

    final String code;

    PremiumGiftCodeShowListener(PremiumGiftCodeDialog owner, String code) {

        this.owner = owner;
        this.code = code;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        owner.textView = (TextView) owner.dialog.findViewById(R.id.SettingsDialogPremiumGiftCodeTVCode);

        owner.textView.setText(code);
    }
}
