/*
 * Lets the user choose, import or delete indicator themes. show opens a loading dialog and runs
 * ThemesLoadTask, which fills themeList and themesAdapter and then replaces listDialog with one
 * backed by that adapter. showDeleteDialog swaps the list for a confirmation dialog. Every close
 * path in these listeners goes through dismissAll, which dismisses the dialogs and cancels the
 * task.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.ThemeAdapter;

import java.util.ArrayList;

public class ThemesDialog {

    Activity activity;
    String settingsKey;

    AlertDialog.Builder loadingBuilder;
    AlertDialog loadingDialog;

    AlertDialog.Builder listBuilder;
    AlertDialog listDialog;

    AlertDialog.Builder themeDeleteBuilder;
    AlertDialog themeDeleteDialog;

    /**
     * Null until ThemesLoadTask's background step sets it; the list and the adapter are both
     * created there.
     */
    ArrayList themeList;
    ThemeAdapter themesAdapter;

    ThemesLoadTask loadTask;
    ThemesCallback callback;

    public ThemesDialog(Activity activity, String settingsKey) {
        this.activity = activity;
        this.settingsKey = settingsKey;

        // Executed once in show, and an AsyncTask cannot be executed a second time, so each
        // ThemesDialog can be shown only once.
        this.loadTask = new ThemesLoadTask(this);

        this.loadingBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeTitle))
                .setView(R.layout.settings_dialog_loading)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new ThemesSaveListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new ThemesCancelListener(this));

        this.loadingDialog = loadingBuilder.create();
        this.loadingDialog.setOnShowListener(new ThemesLoadingShowListener(this));

        // This list dialog has no adapter. ThemesLoadTask sets the adapter on listBuilder and
        // creates a new listDialog from it.
        this.listBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeTitle))
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new ThemesApplyListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new ThemesNeutralCancelListener(this))
                .setNeutralButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogImport).toUpperCase(), new ThemesImportListener(this));

        this.listDialog = listBuilder.create();
        // ThemesListShowListener applies only to this first listDialog, which the load task
        // replaces.
        this.listDialog.setOnShowListener(new ThemesListShowListener(this, activity));
    }

    /**
     * Computes pixels as round(dp × densityDpi / 160): at 160 dpi, 20 dp stays 20 px, and at 480
     * dpi it becomes 60 px.
     */
    int dpToPx(int dp) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.densityDpi / 160f));
    }

    public void show() {
        loadingDialog.show();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setCallback(ThemesCallback cb) {
        this.callback = cb;
    }

    /**
     * Builds a fresh delete dialog on each call, so themeDeleteDialog refers to the latest one.
     * The //themeName//, //version// and //developer// markers in the message are replaced with
     * packageName, version and author.
     */
    public void showDeleteDialog(String id, String packageName, String version, String author) {

        themeDeleteBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeDeleteTitle))
                .setMessage(this.activity.getResources().getString(R.string.SettingsSettingsDialogIndicatorThemeDeleteDesc)
                        .replace("//themeName//", packageName)
                        .replace("//version//", version)
                        .replace("//developer//", author))
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogDelete).toUpperCase(), new ThemeDeleteConfirmListener(this, id))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new ThemeDeleteCancelListener(this));

        themeDeleteDialog = themeDeleteBuilder.create();

        // The list is dismissed before the confirmation is shown, so only one of the two is on
        // screen.
        listDialog.dismiss();
        themeDeleteDialog.show();
    }

    public void dismissAll() {
        try {
            // Dismissing a dialog that is not showing has no effect, so each dialog is dismissed
            // whatever its state. An exception stops the remaining steps and is only printed.
            loadingDialog.dismiss();
            // The delete dialog only exists once a theme deletion was requested
            if (themeDeleteDialog != null) {
                themeDeleteDialog.dismiss();
            }
            listDialog.dismiss();
            loadTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
