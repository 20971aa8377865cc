/*
 * Ends a BLE scan when LocationsDialog's Handler runs it after the delay. stopScan gets the same
 * ScanCallback object that started the scan, which is how the scanner knows which scan to end.
 */
package com.jalrotra.applocker.dialogs;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;

class StopBleScanTask implements Runnable {
    final LocationsDialog locationsDialog;
    final BluetoothLeScanner scanner;
    final ScanCallback scanCallback;

    StopBleScanTask(LocationsDialog locationsDialog, BluetoothLeScanner bluetoothLeScanner, ScanCallback scanCallback) {
        this.locationsDialog = locationsDialog;
        this.scanner = bluetoothLeScanner;
        this.scanCallback = scanCallback;
    }

    @Override
    public void run() {
        this.scanner.stopScan(this.scanCallback);
    }
}
