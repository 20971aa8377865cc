/*
 * Removes the last character from both password fields when the landscape delete key is clicked,
 * so the portrait and landscape fields keep the same text.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

class LandDelClickListener implements View.OnClickListener {

    final PasswordOverlay overlay;

    LandDelClickListener(PasswordOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        // Each field is trimmed separately, and an empty field is skipped because subSequence(0,
        // -1) would throw. The caret is then put back at the end of the new text.
        if (overlay.portPassword.getText().toString().length() > 0) {
            overlay.portPassword.setText(overlay.portPassword.getText().
                    toString().subSequence(0, overlay.portPassword.getText().toString().length() - 1));
            overlay.portPassword.setSelection(overlay.portPassword.getText().length());
        }
        if (overlay.landPassword.getText().toString().length() > 0) {
            overlay.landPassword.setText(overlay.landPassword.getText().
                    toString().subSequence(0, overlay.landPassword.getText().toString().length() - 1));
            overlay.landPassword.setSelection(overlay.landPassword.getText().length());
        }
    }
}
