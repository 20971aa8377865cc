/*
 * Outcome callbacks for SimpleDialog: positive button, negative button, or cancellation.
 */
package com.jalrotra.applocker.dialogs;

public interface SimpleDialogListener {

    void onConfirm();
    void onNegative();
    void onDismiss();
}
