package com.jalrotra.applocker.lockscreen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalrotra.applocker.storage.BackgroundServiceHolder;

/**
 * The fake-crash dialog's Close: like closing a crashed app, it goes home and the locked app is left.
 */
class CloseClickListener implements View.OnClickListener {
    final ProtectionOverlay owner;
    final Context context;

    CloseClickListener(ProtectionOverlay owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.paused = true;
            context.startActivity(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_HOME)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            try {
                BackgroundServiceHolder.getInstance(context).getService().addPendingRemoval(owner.processName);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            owner.paused = false;
        }
    }
}
