/*
 * Offers nearby BLE devices as locations in two dialogs: a loading dialog shown while
 * LocationsLoadTask runs, and a list dialog over devices through LocationAdapter. There are two
 * scan paths, one for the API 21 BluetoothLeScanner and one for the older BluetoothAdapter call.
 * Each scan gets a fresh seen-address list and a Handler-posted stop after ten seconds. cancel
 * sets cancelled, which the API 21 callback checks before adding, and then tears the dialogs down.
 */
package com.jalrotra.applocker.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.AppActivity;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.adapters.LocationAdapter;

import java.util.ArrayList;

public class LocationsDialog {

    Activity activity;
    String key;
    boolean cancelled = false;
    /**
     * Bound to the looper of the thread that constructs the dialog, so the scan-stop tasks run on
     * that thread; constructing on a thread without a Looper throws.
     */
    Handler handler = new Handler();

    AlertDialog.Builder builder;
    AlertDialog dialog;

    AlertDialog.Builder listBuilder;
    AlertDialog listDialog;

    /**
     * Stays null when the activity is neither a SettingsActivity nor an AppActivity.
     */
    CoordinatorLayout snackbarHost;

    ArrayList devices;
    LocationAdapter adapter;

    LocationsLoadTask loadTask;

    ListResultCallback callback;

    public LocationsDialog(Activity activity, String key) {
        this.activity = activity;

        if (activity instanceof SettingsActivity)
            snackbarHost = ((SettingsActivity) activity).coordinatorLayout;
        else if (activity instanceof AppActivity) {
            snackbarHost = ((AppActivity) activity).coordinatorLayout;
        }

        this.key = key;

        // The adapter shares this list, so items added by the scan callbacks appear once the
        // adapter is notified.
        this.devices = new ArrayList();
        this.adapter = new LocationAdapter(activity, R.layout.settings_locations_listviewitem, devices);

        // An AsyncTask can be executed only once, so show can be called only once per instance.
        this.loadTask = new LocationsLoadTask(this);
        this.builder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogLocationsTitle))
                .setView(R.layout.settings_dialog_loading)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new LocationsNoopListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new LocationsCancelListener(this));

        this.dialog = builder.create();
        this.dialog.setOnShowListener(new LocationsLoadingShowListener(this));

        this.listBuilder = new AlertDialog.Builder(activity, R.style.DialogTheme)
                .setTitle(this.activity.getResources().getString(R.string.SettingsSettingsDialogLocationsTitle))
                .setAdapter(adapter, null)
                .setPositiveButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogSave).toUpperCase(), new LocationsApplyListener(this))
                .setNegativeButton(this.activity.getResources().getString(R.string.SettingsSettingsDialogCancel).toUpperCase(), new LocationsCancelClickListener(this));


        this.listDialog = listBuilder.create();
        this.listDialog.setOnShowListener(new LocationsListShowListener(this));


    }

    /**
     * Computes pixels as round(dp × densityDpi / 160), so 20 dp at 320 dpi is 40 px.
     */
    int dpToPx(int dp) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.densityDpi / 160f));
    }

    public void show() {
        this.dialog.show();
        this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setCallback(ListResultCallback cb) {
        this.callback = cb;
    }

    // Scans for BLE devices and stops the scan after ten seconds
    @TargetApi(21)
    void startBleScan(BluetoothAdapter bluetoothAdapter) {

        // A new list per scan, so duplicate filtering starts over with each scan.
        ArrayList tempList = new ArrayList();
        BleScanCallback bleScanCallback = new BleScanCallback(this, tempList);

        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        // The stop is posted before the scan starts, with a delay of 10000 ms. The stop passes the
        // same callback object that starts the scan, because the scanner uses that object to
        // identify the scan.
        this.handler.postDelayed(new StopBleScanTask(this, bluetoothLeScanner, bleScanCallback), 10000);
        bluetoothLeScanner.startScan(bleScanCallback);
    }

    void startLegacyScan(BluetoothAdapter bluetoothAdapter) {

        ArrayList tempList = new ArrayList();
        LegacyScanCallback legacyScanCallback = new LegacyScanCallback(this, tempList);

        // stopLeScan has to receive the same callback instance given to startLeScan, so both use
        // legacyScanCallback.
        this.handler.postDelayed(new StopLegacyScanTask(this, bluetoothAdapter, legacyScanCallback), 10000);
        bluetoothAdapter.startLeScan(legacyScanCallback);
    }

    public void cancel() {
        try {
            // This is set first, so BLE results that arrive while the dialogs close are not added.
            this.cancelled = true;

            // A running scan is not stopped here; its posted stop task still runs when the delay
            // ends.
            this.loadTask.cancel(true);

            this.dialog.dismiss();
            this.listDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
