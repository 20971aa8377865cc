/*
 * Builds a two-stage picker: a loading dialog shown while an AppLoadTask runs on the thread pool,
 * and a list dialog that shows items through AppListAdapter. The adapter wraps the same items
 * list, so entries added to items appear once the adapter is notified. Save on the list dialog
 * hands items to listener. close dismisses both dialogs, cancels the task and drops the list and
 * adapter, which ends the use of the instance.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.AppListAdapter;

import java.util.ArrayList;

public class ActivitiesDialog {

    public Activity activity;

    public String listKey;

    public AlertDialog.Builder loadingBuilder;
    public AlertDialog loadingDialog;
    public AlertDialog.Builder listBuilder;
    public AlertDialog listDialog;

    public ArrayList items;
    public AppListAdapter adapter;

    public AppLoadTask loadTask;

    public ActivitiesDialog(Activity activity, String listKey) {
        this.activity = activity;
        this.listKey = listKey;

        // The adapter is built over this exact list, so replacing items with a new list would
        // leave the adapter showing the old one.
        this.items = new ArrayList();
        this.adapter = new AppListAdapter(activity, R.layout.settings_activities_listviewitem, items);

        // An AsyncTask can be executed only once, so each ActivitiesDialog can be shown a single
        // time.
        this.loadTask = new AppLoadTask(this);
        this.loadingBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsAppDialogActivitiesTitle))
                .setView(R.layout.settings_dialog_loading)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new ActivitiesCancelListener(this));

        this.loadingDialog = loadingBuilder.create();
        this.loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button once the dialog is shown, which is why Save is
                // disabled here and not at build time.
                Button saveButton = loadingDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                saveButton.setEnabled(false);

                // The loading layout is shared with the other loading dialogs, so each one sets
                // its own message when it appears.
                TextView savingPermissionLoading = (TextView) loadingDialog.findViewById(R.id.SettingsDialogLoadingTV);
                savingPermissionLoading.setText(activity.getResources().getString(R.string.SettingsAppDialogActivitiesLoading));
            }
        });

        this.listBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsAppDialogActivitiesTitle))
                .setAdapter(adapter, null)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no listener set, Save only closes the dialog; items is passed as it
                        // is, not copied.
                        if (listener != null)
                            listener.onAppsLoaded(items);
                    }
                })
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });


        this.listDialog = listBuilder.create();
        this.listDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Pushes the list 20 dp below the title. The cast holds only while the list view's
                // layout params are FrameLayout.LayoutParams.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listDialog.getListView().getLayoutParams();
                layoutParams.setMargins(0, dpToPx(20), 0, 0);
            }
        });
    }

    /**
     * Converts dp to pixels against the 160 dpi baseline and rounds to the nearest pixel: at
     * densityDpi 480 the factor is 3, so 20 dp gives 60 px, and at 240 it is 1.5, giving 30 px.
     */
    int dpToPx(int dp) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.densityDpi / 160f));
    }

    public void show() {
        // Shows the loading dialog first, then runs the task on the thread pool executor so it
        // does not queue behind other AsyncTasks on the default serial executor.
        this.loadingDialog.show();
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setListener(AppsLoadedCallback cb) {
        this.listener = cb;
    }

    /**
     * Null until setListener is called; the Save handler checks for null before using it.
     */
    public AppsLoadedCallback listener;

    public void close() {
        // If any step throws, the exception is printed and the steps after it are skipped, so a
        // failing dismiss leaves the task running.
        try {
            this.loadingDialog.dismiss();
            this.listDialog.dismiss();

            this.loadTask.cancel(true);
            // After this, a later Save passes null to the listener, so close ends the dialog's
            // use.
            this.items = null;
            this.adapter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
