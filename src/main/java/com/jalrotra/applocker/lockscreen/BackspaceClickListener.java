/*
 * Deletes the last character from both the portrait and the landscape password field. Each field
 * is trimmed on its own, so the two stay identical only if they already held the same text.
 */
package com.jalrotra.applocker.lockscreen;

import android.view.View;

/**
 * OnClickListener removing the last entered character
 * @see com.jalrotra.applocker.lockscreen.PasswordOverlay
 */
class BackspaceClickListener implements View.OnClickListener {

    final PasswordOverlay owner;

    BackspaceClickListener(PasswordOverlay passwordOverlay) {
        this.owner = passwordOverlay;
    }

    @Override
    public void onClick(View view) {
        // An empty field is skipped, because subSequence(0, -1) on empty text would throw.
        if(owner.portPassword.getText().toString().length() > 0) {
            owner.portPassword.setText(owner.portPassword.getText().toString().subSequence(0, owner.portPassword.getText().toString().length() - 1));
            // setText resets the cursor, so it is moved back to the end and the next typed digit
            // appends.
            owner.portPassword.setSelection(owner.portPassword.getText().length());
        }
        if(owner.landPassword.getText().toString().length() > 0) {
            owner.landPassword.setText(owner.landPassword.getText().toString().subSequence(0, owner.landPassword.getText().toString().length() - 1));
            owner.landPassword.setSelection(owner.landPassword.getText().length());
        }
    }
}
