/*
 * Background task that loads a saved intruder photo for display. It turns a timestamp string into
 * a file name under the app's Intruders folder and decodes the JPEG off the UI thread. It then
 * rotates the bitmap to match its EXIF orientation. Back on the UI thread, it puts the bitmap into
 * the image view, if that view still exists, and onto the activity.
 */
package com.jalrotra.applocker.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

class IntruderPhotoLoader extends AsyncTask {

    final IntruderActivity activity;

    /**
     * Held weakly so a pending task does not keep a discarded view alive.
     */
    private final WeakReference imageView;

    public IntruderPhotoLoader(IntruderActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = new WeakReference<>(imageView);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadBitmap((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    protected Bitmap loadBitmap(String... params) {
        // The first parameter must be epoch milliseconds as a decimal string; any other text
        // throws NumberFormatException.
        long timestamp = Long.parseLong(params[0]);
        Bitmap result = null;

        Date d = new Date();
        d.setTime(timestamp);
        // Formats in the device's default time zone, and the file is found only if it was named
        // with this same pattern and zone. For example, timestamp 0 in UTC gives "01-01-1970
        // 00.00.00.000.jpg".
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy HH.mm.ss.SSS");
        String fileName = fmt.format(d);

        File photo = new File(activity.getFilesDir() + "/Intruders/" + fileName + ".jpg");

        // If the file is missing, result stays null and showBitmap then does nothing.
        if (photo.exists()) {
            result = BitmapFactory.decodeFile(photo.getAbsolutePath());

            try {
                ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.setRotate(90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.setRotate(180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.setRotate(270);
                } else {
                    matrix.setRotate(0);
                }
                // Draws a new bitmap through the rotation matrix; a 90 or 270 degree turn swaps
                // its width and height.
                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, false);
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

        return result;
    }

    protected void showBitmap(Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            final Object myImageView = imageView.get();
            if (myImageView != null) {
                // The activity keeps the shown bitmap in its photo field.
                activity.photo = bitmap;
                ((ImageView) myImageView).setImageBitmap(bitmap);
            }
        }
    }
}
