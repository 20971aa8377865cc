/*
 * Stops a running LE scan and replaces the service's bluetoothLeDevices with the addresses
 * collected during it.
 */
package com.jalrotra.applocker.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;

import java.util.ArrayList;

class StopBleScanRunnable implements Runnable {
    final BackgroundService service;
    final BluetoothAdapter adapter;
    final BluetoothLeScanner scanner;
    final ScanCallback callback;
    final ArrayList addresses;

    StopBleScanRunnable(BackgroundService service, BluetoothAdapter adapter, BluetoothLeScanner scanner,
                        ScanCallback callback, ArrayList addresses) {
        this.service = service;
        this.adapter = adapter;
        this.scanner = scanner;
        this.callback = callback;
        this.addresses = addresses;
    }

    @Override
    public void run() {
        // If the adapter is missing or turned off, the scan is not stopped and bluetoothLeDevices
        // keeps its previous contents.
        if (adapter != null && adapter.isEnabled()) {
            scanner.stopScan(callback);
            // Clearing and refilling replaces the contents of the list object in place rather than
            // replacing the object.
            service.bluetoothLeDevices.clear();
            service.bluetoothLeDevices.addAll(addresses);
        }
    }
}
