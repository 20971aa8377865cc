/*
 * Runs when the alternative password dialog appears, because its button and layout views only
 * exist from then on. It stores their references on the dialog, attaches one shared watcher to
 * both fields and starts with Save disabled.
 */
package com.jalrotra.applocker.dialogs;

import android.content.DialogInterface;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;

import com.jalrotra.applocker.R;

class AlternativePasswordShowListener implements DialogInterface.OnShowListener {

    final AlternativePasswordDialog dialog;

    AlternativePasswordShowListener(AlternativePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.positiveButton = dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialog.newPasswordLayout = (TextInputLayout) dialog.dialog.findViewById(R.id.SettingsDialogAlternativePasswordTILNewPassword);
        dialog.newPasswordEdit = (TextInputEditText) dialog.dialog.findViewById(R.id.SettingsDialogAlternativePasswordTIETNewPassword);
        dialog.confirmPasswordLayout = (TextInputLayout) dialog.dialog.findViewById(R.id.SettingsDialogAlternativePasswordTILConfirmNewPassword);
        dialog.confirmPasswordEdit = (TextInputEditText) dialog.dialog.findViewById(R.id.SettingsDialogAlternativePasswordTIETConfirmNewPassword);
        // Both fields share one watcher, so a change in either one rechecks the pair together.
        dialog.newPasswordEdit.addTextChangedListener(dialog.textWatcher);
        dialog.confirmPasswordEdit.addTextChangedListener(dialog.textWatcher);
        // Save stays off until the watcher sees two equal entries of at least four characters
        // each.
        dialog.positiveButton.setEnabled(false);
    }
}
