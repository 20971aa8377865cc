/*
 * OK action of the no-themes snackbar. It closes all ThemesDialog dialogs, cancels the load task
 * and does not start another load.
 */
package com.jalrotra.applocker.dialogs;

import android.view.View;

class ThemesSnackbarRetryListener implements View.OnClickListener {
    final ThemesLoadTask loadTask;

    ThemesSnackbarRetryListener(ThemesLoadTask themesLoadTask) {
        this.loadTask = themesLoadTask;
    }

    @Override
    public void onClick(View view) {
        this.loadTask.themesDialog.dismissAll();
    }
}
