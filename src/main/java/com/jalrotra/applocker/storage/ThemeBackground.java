/*
 * Stores one user-chosen background image under the app's private files directory and loads an
 * image back as a bitmap fitted to the screen. saveBackground is static and writes
 * protectionOverlay.png in the BackgroundThemes folder, while an instance loads the file name it
 * was built with. loadBackground must run before getBitmap returns anything, and isLoaded reports
 * whether the last load succeeded.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ThemeBackground {
    private Context context;
    private String fileName;
    private Bitmap bitmap;

    private boolean loaded = false;

    /**
     * Copies until read returns -1 at end of stream, in chunks of up to 1024 bytes; neither stream
     * is closed here.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public ThemeBackground(Context context, String fileName) {
        this.context = context.getApplicationContext();
        this.fileName = fileName;
    }

    /**
     * On success, the caller's input stream is closed here. Returns false if the folder cannot be
     * made or the copy throws.
     */
    public static boolean saveBackground(Context context, InputStream inputStream) {
        boolean status = false;

        File rootFile = new File(context.getFilesDir() + "/BackgroundThemes/");
        // mkdir creates only the last folder, which is enough because getFilesDir provides the
        // parent directory.
        if (!rootFile.exists() || !rootFile.isDirectory()) {
            rootFile.mkdir();
        }
        if (rootFile.exists() && rootFile.isDirectory()) {

            // Delete previous background
            File[] files = rootFile.listFiles();
            // The old file is removed first, so a failed copy leaves no previous background
            // behind.
            for (File file : files) {
                if (file.getName().equals("protectionOverlay.png")) {
                    file.delete();
                }
            }

            try {
                File outputFile = new File(context.getFilesDir() + "/BackgroundThemes/", "protectionOverlay.png");
                OutputStream outputStream = new FileOutputStream(outputFile);
                copyStream(inputStream, outputStream);

                inputStream.close();
                outputStream.flush();
                outputStream.close();

                status = true;
            } catch (Exception e) {
                e.printStackTrace();

                status = false;
            }
        }

        return status;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean loadBackground() {
        boolean status = false;

        try {
            File file = new File(context.getFilesDir() + "/BackgroundThemes/" + fileName);
            // decodeFile returns null for a missing or undecodable file; the NullPointerException
            // that follows is caught below and leaves loaded false.
            Bitmap unscaled = BitmapFactory.decodeFile(file.getAbsolutePath());
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // Images no larger than the screen in both sides skip scaling and also skip the EXIF
            // rotation.
            if (unscaled.getHeight() > height || unscaled.getWidth() > width) {
                // For example, a 2000 wide by 1000 high image on a 1080 by 1920 screen gives
                // 1000*1080 below 2000*1920, so scale is 1080/2000 = 0.54 and the result is 1080
                // by 540. The long casts keep these cross products from overflowing int.
                BigDecimal scale;
                // The side that overflows the screen most sets the scale, so both sides fit.
                if ((long) unscaled.getHeight() * width > (long) unscaled.getWidth() * height) {
                    // Dividing to 100 decimal places keeps the ratio exact enough that the
                    // limiting side rounds back to the screen size below.
                    scale = new BigDecimal(height).divide(new BigDecimal(unscaled.getHeight()), 100, RoundingMode.HALF_DOWN);
                } else {
                    scale = new BigDecimal(width).divide(new BigDecimal(unscaled.getWidth()), 100, RoundingMode.HALF_DOWN);
                }

                BigDecimal bigH = new BigDecimal(unscaled.getHeight());
                BigDecimal bigW = new BigDecimal(unscaled.getWidth());
                BigDecimal scaledH = bigH.multiply(scale);
                BigDecimal scaledW = bigW.multiply(scale);
                // After setScale(0) the decimal has no fraction, so its text parses as an int; in
                // the example, 540.000… becomes 540.
                int sizeH = Integer.parseInt(scaledH.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString());
                int sizeW = Integer.parseInt(scaledW.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString());

                Bitmap prescaled = Bitmap.createScaledBitmap(unscaled, sizeW, sizeH, false);

                ExifInterface exif = new ExifInterface(context.getFilesDir() + "/BackgroundThemes/" + fileName);
                // Rotation is applied after fitting, so for 90 or 270 degrees the result has the
                // fitted width and height swapped.
                int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Matrix matrix = new Matrix();
                if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.setRotate(90);
                } else if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.setRotate(180);
                } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.setRotate(270);
                } else {
                    matrix.setRotate(0);
                }

                bitmap = Bitmap.createBitmap(prescaled, 0, 0, sizeW, sizeH, matrix, false);
                // createBitmap can return its source unchanged for an identity matrix; copying
                // first keeps bitmap valid once prescaled is recycled.
                if (bitmap == prescaled) {
                    bitmap = prescaled.copy(prescaled.getConfig(), true);
                }
                prescaled.recycle();
            } else {
                // A mutable copy is taken so that unscaled can be recycled just below.
                bitmap = unscaled.copy(unscaled.getConfig(), true);
            }
            unscaled.recycle();

            loaded = true;
            status = true;
        } catch (Exception e) {
            e.printStackTrace();

            // A failed load keeps any bitmap from an earlier successful load, although isLoaded
            // now reports false.
            loaded = false;
            status = false;
        }

        return status;
    }
    /**
     * Null until a load succeeds.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
