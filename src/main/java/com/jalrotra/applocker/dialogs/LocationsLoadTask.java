/*
 * Works in two phases. doInBackground fills owner.devices, publishing "update" after each add,
 * then sorts the adapter and publishes "show". On the UI thread, onProgressUpdate either redraws
 * the adapter or, for "show", dismisses the progress dialog and opens the list or a Snackbar. The
 * failed and scanning flags are written on the worker thread before "show" is published, and they
 * are read only when "show" is handled.
 */
package com.jalrotra.applocker.dialogs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.LocationItem;

import java.util.List;

/**
 * Builds the trusted-place items off the UI thread: the saved Wi-Fi networks, the paired Bluetooth devices and,
 * while Bluetooth is on, the BLE devices a ten-second scan finds. Then it shows the list, or a Snackbar when
 * nothing can be offered.
 */
class LocationsLoadTask extends AsyncTask {

    final LocationsDialog owner;

    /**
     * Set when a RuntimeException stops collection; it selects the error Snackbar even if some
     * items were added.
     */
    boolean failed = false;
    /**
     * True once a BLE or legacy scan has been started, which keeps an empty list from counting as
     * "nothing to offer".
     */
    boolean scanning = false;

    LocationsLoadTask(LocationsDialog owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        try {
            // The subtitle is the SSID as the system reports the connected network, quotes included, so
            // UnlockPolicy can match it.
            List<WifiConfiguration> networks = ((WifiManager) owner.activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
            // getConfiguredNetworks may return null, in which case no Wi-Fi items are added.
            if (networks != null) {
                for (WifiConfiguration network : networks) {
                    // After cancel, the loop keeps running but adds nothing; networks with a null
                    // SSID are skipped.
                    if (network.SSID != null && !isCancelled()) {
                        // For example, a network reported with its name in quotes gets the bare
                        // name as its title and keeps the quoted form as its subtitle.
                        owner.devices.add(new LocationItem(owner.activity, owner.key, "wifi", network.SSID.replace("\"", ""), network.SSID));
                        publishProgress("update");
                    }
                }
            }

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !isCancelled()) {
                for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                    // A device with no name is titled by its address; the address is always the
                    // subtitle.
                    String name = device.getName() == null ? device.getAddress() : device.getName();
                    owner.devices.add(new LocationItem(owner.activity, owner.key, "bluetooth", name, device.getAddress()));
                    publishProgress("update");
                }

                // Set before the scan starts, so the show step keeps the list open for results
                // that arrive later.
                scanning = true;
                // API 21 and above use the BLE scanner; older releases use the legacy adapter
                // scan.
                if (Build.VERSION.SDK_INT >= 21) {
                    owner.startBleScan(bluetoothAdapter);
                } else {
                    owner.startLegacyScan(bluetoothAdapter);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            failed = true;
        }

        try {
            // An ArrayIndexOutOfBoundsException from sorting is only logged, so "show" is still
            // published.
            owner.adapter.sort(new LocationItemComparator(this));
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Always published, even after a failure, so the progress dialog is always dismissed.
        publishProgress("show");
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {

        // Adapter changes are announced here on the UI thread, never from doInBackground.
        if (progress[0].equals("update"))
            owner.adapter.notifyDataSetChanged();

        else if (progress[0].equals("show")) {

            owner.dialog.dismiss();

            // With a scan running the list is shown even while empty: the devices it finds are added to it.
            if (failed || (owner.devices.size() <= 0 && !scanning)) {
                // Example: failed set gives the error text and listener; failed clear with 0
                // devices and no scan gives the empty text.
                int message = failed ? R.string.SettingsSettingsDialogLocationsSnackbarError : R.string.SettingsSettingsDialogLocationsSnackbarEmpty;
                View.OnClickListener okListener = failed ? new LocationsErrorSnackbarListener(this) : new LocationsEmptySnackbarListener(this);
                Snackbar.make(owner.snackbarHost, owner.activity.getResources().getString(message), Snackbar.LENGTH_INDEFINITE)
                        .setAction(owner.activity.getResources().getString(R.string.SettingsSettingsDialogSnackbarOK), okListener)
                        .setActionTextColor(owner.activity.getResources().getColor(R.color.accentColor))
                        .show();
            }

            else owner.listDialog.show();
        }
    }
}
