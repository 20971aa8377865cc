/*
 * Feeds results of the older BluetoothAdapter LE scan to a LocationsDialog. Each device is handled
 * once per scan, keyed by its trimmed address in seenAddresses. The signal strength and the scan
 * record are ignored.
 */
package com.jalrotra.applocker.dialogs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import com.jalrotra.applocker.adapters.LocationItem;

import java.util.ArrayList;

class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {
    final LocationsDialog locationsDialog;
    final ArrayList seenAddresses;

    LegacyScanCallback(LocationsDialog locationsDialog, ArrayList arrayList) {
        this.locationsDialog = locationsDialog;
        this.seenAddresses = arrayList;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] scanRecord) {
        if (!this.seenAddresses.contains(bluetoothDevice.getAddress().trim())) {
            // The address is recorded before the item is built, so later callbacks for the same
            // device stop at the check above.
            this.seenAddresses.add(bluetoothDevice.getAddress().trim());
            // A device with no name is shown by its address.
            String name = bluetoothDevice.getName() == null ? bluetoothDevice.getAddress() : bluetoothDevice.getName();
            LocationItem locationItem = new LocationItem(this.locationsDialog.activity, this.locationsDialog.key, "bluetoothle", name, bluetoothDevice.getAddress());
            // Results arrive on a binder thread; the list is changed on the UI thread.
            this.locationsDialog.activity.runOnUiThread(new AddScannedDeviceTask(this.locationsDialog, locationItem));
        }
    }
}
