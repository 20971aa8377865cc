/*
 * Loads the enrolled fingers in the background and turns them into FingerItem entries in the
 * dialog's shared list. doInBackground adds the items and sorts the adapter. publishProgress
 * passes two markers to the UI thread: "update" refreshes the list, and "show" closes the loading
 * dialog and picks the next view. The failed flag, set in the background or when the list ends up
 * empty, chooses between the error Snackbar and the finger list dialog.
 */
package com.jalrotra.applocker.dialogs;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.FingerItem;
import com.jalrotra.applocker.storage.FingerprintReader;

import java.util.List;

class SpecificFingersLoadTask extends AsyncTask {

    final SpecificFingersDialog owner;

    /**
     * Written on the background thread and read in onProgressUpdate after the "show" marker.
     */
    boolean failed = false;

    SpecificFingersLoadTask(SpecificFingersDialog owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        FingerprintReader fingerprintReader = FingerprintReader.getInstance(owner.activity, 0);

        // When the reader's state check fails, no items are added, but the sort and the "show"
        // step still run, so the error Snackbar appears.
        if(!fingerprintReader.checkState(1)) failed = true;

        else {

            List<String> fingers = fingerprintReader.getFingerList();
            List<Integer> fingerIds = fingerprintReader.getFingerIdList();

            if(fingers != null && fingerIds != null) {

                // Names and ids are paired by index, so the id list must be at least as long as
                // the name list; a pair with either value null is skipped.
                for(int i = 0; i < fingers.size(); i++) {

                    if(fingers.get(i) != null && fingerIds.get(i) != null) {

                        FingerItem fingerItem = new FingerItem(owner.activity, owner.packageName, fingers.get(i),
                                fingerIds.get(i));
                        owner.fingers.add(fingerItem);

                        // Refreshes the adapter on the UI thread once for each added item.
                        publishProgress("update");
                    }
                }
            }

            else failed = true;
        }

        try {
            // Sorts the shared list through the adapter; an ArrayIndexOutOfBoundsException is
            // printed and ignored, so the load still ends with the "show" step.
            owner.adapter.sort(new SpecificFingerComparator(this));
        }

        catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        publishProgress("show");
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {

        // Both markers arrive on the UI thread, where the dialogs and the adapter can be touched.
        if(progress[0].equals("update"))
            owner.adapter.notifyDataSetChanged();

        else if(progress[0].equals("show")) {

            owner.loadingDialog.dismiss();

            // An empty list counts as a failure even if the reader returned lists, for example
            // when every pair contained a null.
            if(owner.fingers.size() <= 0) failed = true;

            if(failed) {

                //Loading failed or no fingers were found, show a Snackbar

                Snackbar.make(owner.coordinatorLayout, owner.activity.getResources()
                        .getString(R.string.SettingsSettingsDialogSpecificFingersSnackbarError), Snackbar.
                                LENGTH_INDEFINITE)
                        .setAction(owner.activity.getResources().getString(R.string.SettingsSettingsDialogSnackbarOK), new
                                SpecificFingersSnackbarListener(this))
                        .setActionTextColor(owner.activity.getResources().getColor(R.color.accentColor))
                        .show();
            }

            else owner.fingersDialog.show();
        }
    }
}
