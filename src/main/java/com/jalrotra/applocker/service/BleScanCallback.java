/*
 * Collects the distinct addresses of devices found by a Bluetooth LE scan into a list shared with
 * the caller, skipping addresses listed in the service's excludedAddresses.
 */
package com.jalrotra.applocker.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.ArrayList;

class BleScanCallback extends ScanCallback {
    final BackgroundService service;
    final ArrayList addresses;

    BleScanCallback(BackgroundService service, ArrayList addresses) {
        this.service = service;
        this.addresses = addresses;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // Each address is added once, however many scan results the same device produces.
        if (!addresses.contains(device.getAddress())
                && !service.excludedAddresses.contains(device.getAddress()))
            addresses.add(device.getAddress());
    }
}
