/*
 * Home-screen widget that shows whether locking is on and toggles it when tapped. refreshWidget
 * reads the enabled flag from SettingsStore, shows the matching on or off images, and binds the
 * root view to a broadcast that sends the opposite action back to this provider. onReceive turns
 * that action into work. Enabling sets the flag, starts BackgroundService and redraws at once.
 * Disabling opens SettingsActivity with an authentication extra instead of changing the flag here.
 */
package com.jalrotra.applocker.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.SettingsStore;

public class SmallWidgetProvider extends AppWidgetProvider {

    private final String disableAction = "com.jalrotra.applocker.provider.SmallWidgetProvider.DISABLE_SERVICE";
    private final String enableAction = "com.jalrotra.applocker.provider.SmallWidgetProvider.ENABLE_SERVICE";

    /**
     * Rebuilds the whole RemoteViews and pushes it to every instance of this provider through its
     * ComponentName, so all placed widgets show the same state.
     */
    private void refreshWidget(Context context) {
        RemoteViews smallWidget = new RemoteViews(context.getPackageName(), R.layout.small_widget);
        if (SettingsStore.getJalrotraEnabled(context)) {
            smallWidget.setViewVisibility(R.id.SmallWidgetIVIndicatorOff, View.GONE);
            smallWidget.setViewVisibility(R.id.SmallWidgetIVLogoOff, View.GONE);

            smallWidget.setViewVisibility(R.id.SmallWidgetIVIndicatorOn, View.VISIBLE);
            smallWidget.setViewVisibility(R.id.SmallWidgetIVLogoOn, View.VISIBLE);

            smallWidget.setOnClickPendingIntent(R.id.SmallWidgetRLRoot, createPendingIntent(context, disableAction));
        } else {
            smallWidget.setViewVisibility(R.id.SmallWidgetIVIndicatorOff, View.VISIBLE);
            smallWidget.setViewVisibility(R.id.SmallWidgetIVLogoOff, View.VISIBLE);

            smallWidget.setViewVisibility(R.id.SmallWidgetIVIndicatorOn,View.GONE);
            smallWidget.setViewVisibility(R.id.SmallWidgetIVLogoOn,View.GONE);

            smallWidget.setOnClickPendingIntent(R.id.SmallWidgetRLRoot, createPendingIntent(context, enableAction));
        }
        ComponentName componentName = new ComponentName(context, SmallWidgetProvider.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(componentName, smallWidget);
    }

    protected PendingIntent createPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, SmallWidgetProvider.class);
        intent.setAction(action);
        // Both calls use request code 0 and no flags; the two actions differ only in the Intent
        // action, which is enough for the system to keep two distinct PendingIntents.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // An UPDATE_SERVICE broadcast only redraws; super.onReceive has already routed standard
        // widget updates to onUpdate.
        if (intent.getAction().equals("com.jalrotra.applocker.provider.SmallWidgetProvider.UPDATE_SERVICE")) {
            refreshWidget(context);
        } else if (intent.getAction().equals(enableAction)) {
            SettingsStore.setJalrotraEnabled(context, true);
            context.startService(new Intent(context, BackgroundService.class));
            refreshWidget(context);
        } else if (intent.getAction().equals(disableAction)) {
            // The flag is not changed here, and this branch does not redraw, so the widget keeps
            // showing on until a later refresh.
            context.startActivity(new Intent(context, SettingsActivity.class).putExtra("authentication", "disableService").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshWidget(context);
    }
}
