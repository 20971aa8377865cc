/*
 * Validates the password and confirmation fields on every edit. The same watcher is attached to
 * both fields, so changing either one re-checks the pair, sets the field errors and tells the
 * fragment whether the step may advance.
 */
package com.jalrotra.applocker.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrotra.applocker.R;

class PasswordTextWatcher implements TextWatcher {

    final SetupPasswordFragment passwordFragment;

    PasswordTextWatcher(SetupPasswordFragment passwordFragment) {
        this.passwordFragment = passwordFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both trimmed values need at least 4 characters before they are compared; because of the
        // trimming, " 1234" and "1234 " count as equal.
        if (passwordFragment.passwordEdit.getText().toString().trim().length() >= 4 && passwordFragment.confirmPasswordEdit.getText().toString().trim().length() >= 4) {
            if (passwordFragment.passwordEdit.getText().toString().trim().equals(passwordFragment.confirmPasswordEdit.getText().toString().trim())) {
                // A matching pair is stored, trimmed, in activity.lastSelection, which
                // SetupThanksFragment.refresh later hashes.
                passwordFragment.activity.lastSelection = passwordFragment.passwordEdit.getText().toString().trim();
                passwordFragment.navigateNext(true);

                passwordFragment.passwordLayout.setErrorEnabled(false);
                passwordFragment.passwordLayout.setError(null);

                passwordFragment.confirmPasswordLayout.setErrorEnabled(false);
                passwordFragment.confirmPasswordLayout.setError(null);
            } else {
                // A mismatch flags only the confirmation field and blocks advancing; the password
                // field's error state is left untouched.
                passwordFragment.confirmPasswordLayout.setErrorEnabled(true);
                passwordFragment.confirmPasswordLayout.setError(
                        passwordFragment.activity.getResources().getString(R.string.SettingsSettingsDialogAlternativePasswordErrorDoesNotMatch)
                );
                passwordFragment.navigateNext(false);
            }
        } else {
            // A field with 1 to 3 characters gets the minimum-length error, while an empty field
            // has its error cleared rather than shown. Example: "abc" and "" put the error on the
            // password field, clear the confirmation field, and call navigateNext(false) twice,
            // once here and once from the empty check below.
            if (passwordFragment.passwordEdit.getText().toString().trim().length() < 4 && passwordFragment.passwordEdit.getText().toString().trim().length() != 0) {
                passwordFragment.passwordLayout.setErrorEnabled(true);
                passwordFragment.passwordLayout.setError(
                        passwordFragment.activity.getResources().getString(R.string.SettingsSettingsDialogAlternativePasswordErrorMinCharacters)
                );
                passwordFragment.navigateNext(false);
            } else {
                passwordFragment.passwordLayout.setErrorEnabled(false);
                passwordFragment.passwordLayout.setError(null);
            }
            if (passwordFragment.confirmPasswordEdit.getText().toString().trim().length() < 4 && passwordFragment.confirmPasswordEdit.getText().toString().trim().length() != 0) {
                passwordFragment.confirmPasswordLayout.setErrorEnabled(true);
                passwordFragment.confirmPasswordLayout.setError(
                        passwordFragment.activity.getResources().getString(R.string.SettingsSettingsDialogAlternativePasswordErrorMinCharacters)
                );
                passwordFragment.navigateNext(false);
            } else {
                passwordFragment.confirmPasswordLayout.setErrorEnabled(false);
                passwordFragment.confirmPasswordLayout.setError(null);
            }
            // An empty field always blocks advancing, even though it shows no error.
            if (passwordFragment.passwordEdit.getText().toString().trim().length() == 0 || passwordFragment.confirmPasswordEdit.getText().toString().trim().length() == 0) {
                passwordFragment.navigateNext(false);
            }
        }
    }
}
