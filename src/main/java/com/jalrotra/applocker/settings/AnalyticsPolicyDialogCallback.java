/*
 * Callback for the analytics policy dialog: confirm, negative and dismiss all do nothing, so
 * closing the dialog changes no setting and starts nothing.
 */
package com.jalrotra.applocker.settings;

import com.jalrotra.applocker.dialogs.SimpleDialogListener;

class AnalyticsPolicyDialogCallback implements SimpleDialogListener {

    final AnalyticsPolicyClickListener listener;

    AnalyticsPolicyDialogCallback(AnalyticsPolicyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onDismiss() {

    }
}
