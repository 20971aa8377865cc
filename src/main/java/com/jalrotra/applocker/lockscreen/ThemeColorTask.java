/*
 * Finds a brand color for the locked app in the background and applies it to the protection
 * overlay. It first tries the colorPrimary of the app's theme and accepts it when its luminance
 * lies strictly between 40 and 215. Otherwise it averages the app icon's visible pixels by root
 * mean square per channel. The color is published once through publishProgress, and
 * onProgressUpdate then caches it in the background service's brandColors map, fades the
 * background to it, updates the text color and recolors the password overlay.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;

import java.math.BigDecimal;

class ThemeColorTask extends AsyncTask {
    final ProtectionOverlay owner;

    ThemeColorTask(ProtectionOverlay protectionOverlay) {
        owner = protectionOverlay;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            // return in case the app has a theme color
            PackageManager packageManager = owner.context.getPackageManager();
            // Resources of the locked app, looked up by using owner.processName as a package name.
            Resources resources = packageManager.getResourcesForApplication(owner.processName);
            int[] attrs = new int[2];
            // getIdentifier returns 0 when the app defines no colorPrimary attribute of its own.
            attrs[0] = resources.getIdentifier("colorPrimary", "attr", owner.processName);
            attrs[1] = android.R.attr.colorPrimary;
            Resources.Theme theme = resources.newTheme();
            int themeId = packageManager.getApplicationInfo(owner.processName, 0).theme;
            // A theme id of 0 means the manifest sets no theme, so the theme path is skipped.
            if (themeId != 0) {
                theme.applyStyle(themeId, false);
                TypedArray arr = theme.obtainStyledAttributes(attrs);

                // the app's own colorPrimary, falling back to the framework colorPrimary
                int color = arr.getColor(0, arr.getColor(1, -1));
                arr.recycle();

                // Weighted luminance; e.g. the -1 fallback (opaque white) gives 255 and pure red
                // gives about 54.2, so white is rejected and red accepted.
                double lumped = Color.red(color) * 0.2126 + Color.green(color) * 0.7152 + Color.blue(color) * 0.0722;
                if (lumped > 40 && lumped < 215) {
                    // if the app has a visible color it can be used. Publish progress = color
                    publishProgress(color);

                    // Returning here skips the icon average, so only one color is ever published.
                    return null;
                }
            }

        } catch (Exception e) {
            // Any failure on the theme path, such as an unknown package, falls through to the icon
            // average.
            e.printStackTrace();
        }

        BigDecimal red = new BigDecimal("0");
        BigDecimal green = new BigDecimal("0");
        BigDecimal blue = new BigDecimal("0");
        Bitmap bm;
        Drawable drawableIcon;

        // Default launcher icon, kept when the app's own icon cannot be loaded.
        drawableIcon = owner.context.getResources().getDrawable(R.drawable.ic_default_launcher);
        try {
            ApplicationInfo info = owner.context.getPackageManager()
                    .getApplicationInfo(owner.processName, PackageManager.GET_META_DATA);

            Context thatContext = owner.context.createPackageContext(owner.processName, 0);

            int resIconId = info.icon;

            // Loading at low density keeps the bitmap small, which limits the pixels scanned
            // below.
            drawableIcon = thatContext.getResources().getDrawableForDensity(resIconId, DisplayMetrics.DENSITY_LOW);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException rnfe) {
            rnfe.printStackTrace();
        }

        if (drawableIcon instanceof BitmapDrawable) {
            bm = ((BitmapDrawable) drawableIcon).getBitmap();
        } else {
            // Drawables that are not bitmaps are rasterized onto a new ARGB bitmap at their
            // intrinsic size.
            bm = Bitmap.createBitmap(drawableIcon.getIntrinsicWidth(), drawableIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bm);
            drawableIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawableIcon.draw(canvas);
        }
        // Only visible pixels are averaged; a fully transparent icon divides by one.
        int pixels = 0;
        int pixel;

        for (int x = 0; x < drawableIcon.getIntrinsicWidth(); x++) {
            for (int y = 0; y < drawableIcon.getIntrinsicHeight(); y++) {
                pixel = bm.getPixel(x, y);
                if (Color.alpha(pixel) > 0) {
                    // Squares are summed so the result is a root mean square; e.g. red values 0
                    // and 200 give sqrt((0 + 40000) / 2), about 141, not 100.
                    red = red.add(new BigDecimal(Color.red(pixel)).multiply(new BigDecimal(Color.red(pixel))));
                    green = green.add(new BigDecimal(Color.green(pixel)).multiply(new BigDecimal(Color.green(pixel))));
                    blue = blue.add(new BigDecimal(Color.blue(pixel)).multiply(new BigDecimal(Color.blue(pixel))));
                    pixels++;
                }
            }
        }
        pixels = Math.max(pixels, 1);
        // Keeping 1000 decimal places loses almost nothing before the square root below.
        red = red.divide(new BigDecimal(pixels), 1000, BigDecimal.ROUND_HALF_UP);
        green = green.divide(new BigDecimal(pixels), 1000, BigDecimal.ROUND_HALF_UP);
        blue = blue.divide(new BigDecimal(pixels), 1000, BigDecimal.ROUND_HALF_UP);

        red = new BigDecimal(StrictMath.sqrt(red.doubleValue()));
        green = new BigDecimal(StrictMath.sqrt(green.doubleValue()));
        blue = new BigDecimal(StrictMath.sqrt(blue.doubleValue()));

        // Each channel is rounded half up to a whole number; the root mean square of values from 0
        // to 255 stays in that range, so parsing and Color.rgb accept it.
        int c = Color.rgb(Integer.parseInt(red.setScale(0, BigDecimal.ROUND_HALF_UP).toString()), Integer.parseInt(green.setScale(0, BigDecimal.ROUND_HALF_UP).toString()), Integer.parseInt(blue.setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
        // publish calculated progress = color
        publishProgress(c);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        try {
            // A missing service shows up as a NullPointerException, which is logged; the overlay
            // is still recolored below.
            BackgroundServiceHolder.getInstance(owner.context).getService().brandColors.put(owner.processName, (int) values[0]);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The background moves from primaryColorDark to the new color over the 1000 ms transition
        // started below.
        ColorDrawable[] drawables = new ColorDrawable[]{new ColorDrawable(owner.context.getResources().getColor(R.color.primaryColorDark)), new ColorDrawable((Integer) values[0])};

        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        owner.backgroundView.setBackground(transitionDrawable);
        transitionDrawable.startTransition(1000);

        owner.updateTextColor((int) values[0]);
        try {
            // Any exception while recoloring the password overlay, such as the reference being
            // null, is only logged.
            owner.passwordOverlay.fadeBackgroundTo((int) values[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
