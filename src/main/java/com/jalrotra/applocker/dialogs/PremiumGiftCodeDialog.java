/*
 * Displays a premium gift code in a themed dialog that has a single close button. All the work
 * happens in the constructor. It builds the dialog, attaches a show listener that holds the code,
 * and shows the dialog at once, so creating an instance is enough to display it.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalrotra.applocker.R;

public class PremiumGiftCodeDialog {

    Activity activity;

    AlertDialog.Builder builder;

    AlertDialog dialog;

    TextView textView;

    public PremiumGiftCodeDialog(Activity activity, String code) {

        this.activity = activity;

        builder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(activity.getResources().getString(R.string.PremiumGiftCodeTitle))
                .setView(R.layout.settings_dialog_premium_gift_code)
                .setPositiveButton(activity.getResources().getString(R.string.PremiumGiftCodeClose),
                        new PremiumGiftCodeCloseListener(this));

        dialog = builder.create();
        dialog.setOnShowListener(new PremiumGiftCodeShowListener(this, code));
        dialog.show();
    }
}
