/*
 * Validates the two password fields after every edit and drives the Save button and the error
 * hints of the alternative password dialog. Only afterTextChanged does any work. It reads both
 * fields directly, trimmed, instead of the edited Editable, so it behaves the same whichever field
 * changed.
 */
package com.jalrotra.applocker.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrotra.applocker.R;

class AlternativePasswordTextWatcher implements TextWatcher {

    final AlternativePasswordDialog dialog;

    AlternativePasswordTextWatcher(AlternativePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both trimmed entries need at least four characters before they are compared; for example
        // "1234" and "1234" enable Save and clear both errors.
        if (dialog.newPasswordEdit.getText().toString().trim().length() >= 4 && dialog.confirmPasswordEdit.getText().toString().trim().length() >= 4) {
            if (dialog.newPasswordEdit.getText().toString().trim().equals(dialog.confirmPasswordEdit.getText().toString().trim())) {
                dialog.positiveButton.setEnabled(true);
                dialog.newPasswordLayout.setErrorEnabled(false);
                dialog.newPasswordLayout.setError(null);
                dialog.confirmPasswordLayout.setErrorEnabled(false);
                dialog.confirmPasswordLayout.setError(null);
            } else {
                // Unequal entries such as "1234" and "1235" mark only the confirm field and keep
                // Save disabled.
                dialog.confirmPasswordLayout.setErrorEnabled(true);
                dialog.confirmPasswordLayout.setError(dialog.activity.getResources().getString(R.string.SettingsSettingsDialogAlternativePasswordErrorDoesNotMatch));
                dialog.positiveButton.setEnabled(false);
            }
        } else {
            // A field that is too short but not empty shows the minimum-length error; for example
            // " 12 " trims to length 2. An empty field shows no error.
            if (dialog.newPasswordEdit.getText().toString().trim().length() < 4 && dialog.newPasswordEdit.getText().toString().trim().length() != 0) {
                dialog.newPasswordLayout.setErrorEnabled(true);
                dialog.newPasswordLayout.setError(dialog.activity.getResources().getString(R.string.SettingsSettingsDialogAlternativePasswordErrorMinCharacters));
                dialog.positiveButton.setEnabled(false);
            } else {
                dialog.newPasswordLayout.setErrorEnabled(false);
                dialog.newPasswordLayout.setError(null);
            }
            if (dialog.confirmPasswordEdit.getText().toString().trim().length() < 4 && dialog.confirmPasswordEdit.getText().toString().trim().length() != 0) {
                dialog.confirmPasswordLayout.setErrorEnabled(true);
                dialog.confirmPasswordLayout.setError(dialog.activity.getResources().getString(R.string.SettingsSettingsDialogAlternativePasswordErrorMinCharacters));
                dialog.positiveButton.setEnabled(false);
            } else {
                dialog.confirmPasswordLayout.setErrorEnabled(false);
                dialog.confirmPasswordLayout.setError(null);
            }
            // An empty field had its error cleared above, but Save must still stay off until both
            // fields are filled.
            if (dialog.newPasswordEdit.getText().toString().trim().length() == 0 || dialog.confirmPasswordEdit.getText().toString().trim().length() == 0) {
                dialog.positiveButton.setEnabled(false);
            }
        }
    }
}
