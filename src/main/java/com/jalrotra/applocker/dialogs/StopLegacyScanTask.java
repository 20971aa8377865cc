/*
 * Ends a BluetoothAdapter LE scan when LocationsDialog's Handler runs it. stopLeScan gets the same
 * LeScanCallback instance that was passed to startLeScan, because that instance identifies the
 * scan.
 */
package com.jalrotra.applocker.dialogs;

import android.bluetooth.BluetoothAdapter;

class StopLegacyScanTask implements Runnable {
    final LocationsDialog locationsDialog;
    final BluetoothAdapter bluetoothAdapter;
    final BluetoothAdapter.LeScanCallback scanCallback;

    StopLegacyScanTask(LocationsDialog locationsDialog, BluetoothAdapter bluetoothAdapter, BluetoothAdapter.LeScanCallback leScanCallback) {
        this.locationsDialog = locationsDialog;
        this.bluetoothAdapter = bluetoothAdapter;
        this.scanCallback = leScanCallback;
    }

    @Override
    public void run() {
        this.bluetoothAdapter.stopLeScan(this.scanCallback);
    }
}
