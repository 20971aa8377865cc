/*
 * Picture callback that passes the JPEG bytes, with the timestamp and orientation kept by the
 * focus callback, to the protection activity to save. It then stops the preview and releases the
 * camera.
 */
package com.jalrotra.applocker.activity;

import android.hardware.Camera;

class PictureTakenListener implements Camera.PictureCallback {

    final AutoFocusListener parent;

    PictureTakenListener(AutoFocusListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        parent.activity.savePicture(data, parent.timestamp, parent.cameraOrientation);
        camera.stopPreview();
        // The camera is released here, so this camera object must not be used again afterwards.
        camera.release();
    }

}
