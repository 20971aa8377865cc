/*
 * Loads the activities of the package named by the dialog's listKey on a background thread, adds
 * them to the dialog's list and sorts them by label. It then swaps the loading dialog for the list
 * dialog. publishProgress hands UI work to onProgressUpdate, which AsyncTask runs on the main
 * thread, with "update" and "show" as the two message kinds.
 */
package com.jalrotra.applocker.dialogs;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.jalrotra.applocker.adapters.AppInfo;

class AppLoadTask extends AsyncTask {

    final ActivitiesDialog dialog;

    AppLoadTask(ActivitiesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            PackageInfo packageInfo = dialog.activity.getPackageManager().getPackageInfo(dialog.listKey, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities;
            // packages without activities report null here
            for (ActivityInfo activity : activities != null ? activities : new ActivityInfo[0]) {
                AppInfo item = new AppInfo(dialog.activity, activity);

                // Duplicates are skipped as judged by AppInfo's equals, and each new item
                // refreshes the adapter through an "update" message.
                if (!dialog.items.contains(item)) {
                    dialog.items.add(item);
                    publishProgress("update");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            dialog.close();
            // close() dropped the list, so there is nothing left to sort or show.
            return null;
        }
        try {
            dialog.adapter.sort(new AppLabelComparator(this));
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Sent only after sorting, so the list dialog first appears in label order.
        publishProgress("show");
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        if (values[0].equals("update")) {
            dialog.adapter.notifyDataSetChanged();
        } else if (values[0].equals("show")) {
            dialog.loadingDialog.dismiss();
            dialog.listDialog.show();
        }
    }
}
