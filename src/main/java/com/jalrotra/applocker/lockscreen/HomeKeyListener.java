/*
 * On a back key press over the protection overlay, sends the user to the home screen instead of
 * into the locked app. It also queues that app's package for removal with the background service.
 * The overlay is marked paused before home is launched, and the mark is cleared again if no home
 * activity can be found.
 */
package com.jalrotra.applocker.lockscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.jalrotra.applocker.storage.BackgroundServiceHolder;

class HomeKeyListener implements View.OnKeyListener {
    final ProtectionOverlay owner;
    final Context context;
    final String packageName;

    HomeKeyListener(ProtectionOverlay owner, Context context, String packageName) {
        this.owner = owner;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the press is acted on, so one back goes home once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // Set before the launch; the catch below undoes it when the home intent cannot be
                // resolved.
                owner.paused = true;
                // NEW_TASK lets the launch work even from a context that is not an activity.
                context.startActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // A missing service shows up as a NullPointerException; it is logged and the key
                // is still consumed.
                try {
                    BackgroundServiceHolder.getInstance(context).getService().addPendingRemoval(packageName);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                owner.paused = false;
            }
        }

        return false;
    }
}
