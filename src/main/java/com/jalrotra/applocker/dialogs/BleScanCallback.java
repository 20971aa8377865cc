/*
 * Collects devices from an API 21 BLE scan into a LocationsDialog's device list. seenAddresses is
 * the list created for one scan and holds trimmed addresses, so repeat advertisements from one
 * device are handled only once.
 */
package com.jalrotra.applocker.dialogs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import com.jalrotra.applocker.adapters.LocationItem;

import java.util.ArrayList;

class BleScanCallback extends ScanCallback {
    final LocationsDialog locationsDialog;
    final ArrayList seenAddresses;

    BleScanCallback(LocationsDialog locationsDialog, ArrayList arrayList) {
        this.locationsDialog = locationsDialog;
        this.seenAddresses = arrayList;
    }

    @Override
    public void onScanResult(int i, ScanResult scanResult) {
        BluetoothDevice bluetoothDevice = scanResult.getDevice();
        // The address is trimmed both when it is checked and when it is stored, so the check and
        // the stored values agree.
        if (!this.seenAddresses.contains(bluetoothDevice.getAddress().trim())) {
            this.seenAddresses.add(bluetoothDevice.getAddress().trim());
            // A device with no advertised name is listed under its address.
            String name = bluetoothDevice.getName() == null ? bluetoothDevice.getAddress() : bluetoothDevice.getName();
            LocationItem locationItem = new LocationItem(this.locationsDialog.activity, this.locationsDialog.key, "bluetoothle", name, bluetoothDevice.getAddress());
            // Results that arrive after the dialog is cancelled are dropped, and an item equal to
            // one already in devices is not added twice. Notifying the adapter makes the list view
            // redraw.
            if (!this.locationsDialog.cancelled && !this.locationsDialog.devices.contains(locationItem)) {
                this.locationsDialog.devices.add(locationItem);
                this.locationsDialog.adapter.notifyDataSetChanged();
            }
        }
    }
}
