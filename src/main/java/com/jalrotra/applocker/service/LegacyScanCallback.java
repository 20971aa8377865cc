/*
 * Pre-Lollipop counterpart of BleScanCallback: through the older LeScanCallback interface it adds
 * each scanned device address to the shared list once, unless the service excludes it.
 */
package com.jalrotra.applocker.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
    final BackgroundService service;
    final ArrayList addresses;

    LegacyScanCallback(BackgroundService service, ArrayList addresses) {
        this.service = service;
        this.addresses = addresses;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // rssi and scanRecord are ignored; only the device address is used.
        if (!addresses.contains(device.getAddress())
                && !service.excludedAddresses.contains(device.getAddress()))
            addresses.add(device.getAddress());
    }
}
