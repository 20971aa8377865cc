/*
 * Adds one scanned LocationItem to the owning dialog's shared device list, then redraws that
 * dialog's adapter.
 */
package com.jalrotra.applocker.dialogs;

import com.jalrotra.applocker.adapters.LocationItem;

/**
 * Posted by LegacyScanCallback, whose results arrive on a binder thread, so the device list and
 * its adapter are only changed on the UI thread.
 */
class AddScannedDeviceTask implements Runnable {
    final LocationsDialog locationsDialog;
    /**
     * The item found by the scan that this run may add.
     */
    final LocationItem locationItem;

    AddScannedDeviceTask(LocationsDialog locationsDialog, LocationItem locationItem) {
        this.locationsDialog = locationsDialog;
        this.locationItem = locationItem;
    }

    @Override
    public void run() {
        // Nothing is added after cancel, and an item already in devices is not added twice.
        if (!this.locationsDialog.cancelled && !this.locationsDialog.devices.contains(this.locationItem)) {
            this.locationsDialog.devices.add(this.locationItem);
            // Only a real add causes a redraw, so duplicates and results after cancel leave the
            // list untouched.
            this.locationsDialog.adapter.notifyDataSetChanged();
        }
    }
}
