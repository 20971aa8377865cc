/*
 * Lets the user pick fingers for one package in two stages. show opens a loading dialog and starts
 * SpecificFingersLoadTask on the thread pool. The task fills the shared fingers list, which also
 * backs the adapter, and then either opens the finger list dialog or shows an error Snackbar.
 * Saving in the list dialog hands that list to SpecificFingersListener. The loading, task and list
 * objects are created once per instance.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.AppActivity;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.adapters.FingersAdapter;

import java.util.ArrayList;

public class SpecificFingersDialog {

    Activity activity;

    String packageName;

    /**
     * Host view for the error Snackbar; it is set only when the activity is a SettingsActivity or
     * an AppActivity.
     */
    CoordinatorLayout coordinatorLayout;

    /**
     * Filled by the load task and read by the adapter and the confirm handler, so all three see
     * the same items.
     */
    ArrayList fingers;
    FingersAdapter adapter;

    AlertDialog.Builder loadingBuilder;
    AlertDialog loadingDialog;

    AlertDialog.Builder fingersBuilder;
    AlertDialog fingersDialog;

    SpecificFingersLoadTask loadTask;

    SpecificFingersListener listener;

    public SpecificFingersDialog(Activity activity, String packageName) {

        this.activity = activity;

        if(activity instanceof SettingsActivity)
            coordinatorLayout = (((SettingsActivity)activity).
                    coordinatorLayout);

        else if(activity instanceof AppActivity)
            coordinatorLayout = (((AppActivity)activity).
                    coordinatorLayout);

        this.packageName = packageName;

        fingers = new ArrayList();
        adapter = new FingersAdapter(activity,
                R.layout.settings_specific_fingers_listviewitem, fingers);

        // AsyncTask instances run only once, so each SpecificFingersDialog can be shown a single
        // time.
        loadTask = new SpecificFingersLoadTask(this);

        // The loading dialog's save button is disabled by its show listener; cancel stops the load
        // task.
        loadingBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogSpecificFingersTitle))
                .setView(R.layout.settings_dialog_loading)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(),
                        new SpecificFingersSaveNoOpListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(),
                        new SpecificFingersCancelListener(this));

        loadingDialog = loadingBuilder.create();
        loadingDialog.setOnShowListener(new SpecificFingersShowListener(this));

        // The list dialog has no click listener for items; taps are handled inside FingersAdapter
        // rows, if at all, and save returns the whole list.
        fingersBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogSpecificFingersTitle))
                .setAdapter(adapter, null)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(),
                        new SpecificFingersConfirmListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(),
                        new SpecificFingersNegativeNoOpListener(this));

        fingersDialog = fingersBuilder.create();
        fingersDialog.setOnShowListener(new SpecificFingersLayoutListener(this));
    }

    /**
     * Converts dp to pixels by scaling with densityDpi over 160; at 480 dpi, 20 dp becomes round(3
     * × 20) = 60 px.
     */
    int dpToPx(int sizeInDp) {

        return Math.round(activity.getResources().getDisplayMetrics().densityDpi / 160f * sizeInDp);
    }

    /**
     * The loading dialog is shown before the task starts, so its dismiss in the task's "show" step
     * has a visible dialog to close.
     */
    public void show() {

        loadingDialog.show();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setListener(SpecificFingersListener listener) {

        this.listener = listener;
    }

    /**
     * Dismisses both dialogs and cancels the task. If one step throws, the later steps in the try
     * are skipped and the exception is only printed.
     */
    public void dismissAll() {

        try {

            loadingDialog.dismiss();
            fingersDialog.dismiss();
            loadTask.cancel(true);
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
