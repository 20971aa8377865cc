/*
 * Camera focus callback that takes a still picture as soon as focusing ends, whether or not focus
 * succeeded. It passes its capture timestamp and camera orientation on to the picture callback.
 */
package com.jalrotra.applocker.activity;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final ProtectionActivity activity;
    final long timestamp;
    final int cameraOrientation;

    AutoFocusListener(ProtectionActivity activity, long timestamp, int cameraOrientation) {
        this.activity = activity;
        this.timestamp = timestamp;
        this.cameraOrientation = cameraOrientation;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        try {
            camera.takePicture(null, null, new PictureTakenListener(this));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

}
