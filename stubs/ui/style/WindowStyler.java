package ui.style;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.WindowManager;

/**
 * Stand-in for the outside window-styling helper the activities call: it styles the window in the plainest way,
 * drawing the status bar in the theme's dark primary colour. The style number is kept but not read.
 */
public class WindowStyler {

    public static void apply(Activity activity, int style) {
        if (Build.VERSION.SDK_INT >= 21) {
            TypedArray colours = activity.obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(colours.getColor(0, 0xFF000000));
            colours.recycle();
        }
    }
}
