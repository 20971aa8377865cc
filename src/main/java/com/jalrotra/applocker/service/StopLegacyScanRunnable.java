/*
 * Legacy-API counterpart of StopBleScanRunnable: it stops the scan through the adapter's
 * stopLeScan and replaces bluetoothLeDevices with the collected addresses.
 */
package com.jalrotra.applocker.service;

import android.bluetooth.BluetoothAdapter;

import java.util.ArrayList;

class StopLegacyScanRunnable implements Runnable {
    final BackgroundService service;
    final BluetoothAdapter adapter;
    final BluetoothAdapter.LeScanCallback callback;
    final ArrayList addresses;

    StopLegacyScanRunnable(BackgroundService service, BluetoothAdapter adapter,
                           BluetoothAdapter.LeScanCallback callback, ArrayList addresses) {
        this.service = service;
        this.adapter = adapter;
        this.callback = callback;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        // If the adapter is null or disabled, nothing is stopped and the previous device list is
        // kept.
        if (adapter != null && adapter.isEnabled()) {
            adapter.stopLeScan(callback);
            service.bluetoothLeDevices.clear();
            service.bluetoothLeDevices.addAll(addresses);
        }
    }
}
