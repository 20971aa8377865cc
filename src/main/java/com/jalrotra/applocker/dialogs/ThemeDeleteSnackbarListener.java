/*
 * OK action on the theme-delete error snackbar. It reaches the ThemesDialog through the confirm
 * listener and dismisses all of its dialogs.
 */
package com.jalrotra.applocker.dialogs;

import android.view.View;

class ThemeDeleteSnackbarListener implements View.OnClickListener {
    final ThemeDeleteConfirmListener confirmListener;

    ThemeDeleteSnackbarListener(ThemeDeleteConfirmListener themeDeleteConfirmListener) {
        this.confirmListener = themeDeleteConfirmListener;
    }

    @Override
    public void onClick(View view) {
        this.confirmListener.themesDialog.dismissAll();
    }
}
