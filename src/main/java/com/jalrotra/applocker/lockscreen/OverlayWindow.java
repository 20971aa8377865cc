/*
 * Builds the intro window shown over the protection overlay and adds it to the window manager as
 * soon as it is constructed. It inflates the intro layout, copies the host's app icon and
 * description text into it, hides those details and the dialog card, and wires the click helper to
 * IntroClickListener. That listener advances clickCount and changes the message, icon and
 * description held here. The window is removed either by that listener on its fourth tap or by
 * dismiss().
 */
package com.jalrotra.applocker.lockscreen;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotra.applocker.R;

public class OverlayWindow {
    CardView dialogView;
    View rootView;
    TextView appNameView;
    TextView descriptionView;
    ImageView controlsIconView;
    ImageView backgroundView;
    TextView messageView;
    View clickHelperView;

    Context context;
    ProtectionOverlay host;
    WindowManager.LayoutParams layoutParams;
    LayoutInflater inflater;
    /**
     * Tap counter read and written by IntroClickListener; it starts at 0 so the first tap moves to
     * the first follow-up message.
     */
    int clickCount = 0;

    public OverlayWindow(Context context, ProtectionOverlay host) {
        this.context = context;
        this.host = host;
        // Full-screen system alert window drawn translucently; FLAG_NOT_TOUCH_MODAL sends touches
        // outside the window to the windows behind it.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT
        );
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.protection_overlay_intro, null);
        appNameView = (TextView) rootView.findViewById(R.id.ProtectionOverlayTVAppName);
        descriptionView = (TextView) rootView.findViewById(R.id.ProtectionOverlayTVDesc);
        controlsIconView = (ImageView) rootView.findViewById(R.id.ProtectionOverlayIVAppIcon);
        backgroundView = (ImageView) rootView.findViewById(R.id.ProtectionOverlayIVBackground);
        clickHelperView = rootView.findViewById(R.id.ProtectionOverlayIntroVClickHelper);
        messageView = (TextView) rootView.findViewById(R.id.ProtectionOverlayIntroTVMessage);
        dialogView = (CardView) rootView.findViewById(R.id.CrashProtectionOverlayCVDialog);

        clickHelperView.setOnClickListener(new IntroClickListener(this, context, host));
        appNameView.setVisibility(View.INVISIBLE);
        descriptionView.setVisibility(View.INVISIBLE);
        controlsIconView.setVisibility(View.INVISIBLE);
        backgroundView.setBackgroundColor(context.getResources().getColor(R.color.blackShadowExtreme));
        // The host's appIcon and descView are read here, so they must be set up before this
        // constructor runs.
        controlsIconView.setImageDrawable(host.appIcon);
        descriptionView.setText(host.descView.getText());
        dialogView.setVisibility(View.GONE);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(rootView, layoutParams);
    }

    public void dismiss(){
        // removeView throws when the view is not attached, for example after the intro listener
        // already removed it; that error is logged, not rethrown.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
