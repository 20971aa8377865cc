/*
 * Notification listener that hides notifications from protected apps. A clearable notification
 * posted while notification protection is active is checked with isProtected; if it qualifies, it
 * is cancelled and replaced by a placeholder from this app. The placeholder shows the app label, a
 * running count and a description, and from API 21 on a large icon built by composeLargeIcon.
 * isProtected combines the global enabled switch, the background service's unlocked packages and
 * waitingUnlock flag, the protected-app store and the trusted-device policy, then picks the
 * per-app or global notification setting. When this app's own notifications with id 100 or higher
 * are removed, their stored records are deleted.
 */
package com.jalrotra.applocker.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.TypedValue;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.EventTracker;
import com.jalrotra.applocker.storage.NotificationCounter;
import com.jalrotra.applocker.storage.NotificationDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;
import com.jalrotra.applocker.storage.UnlockPolicy;

import java.util.ArrayList;

public class NotificationListenerService extends android.service.notification.NotificationListenerService {
    /**
     * Returns a square bitmap whose side is the larger of background's width and height, but at
     * least 40dp. The tinted large_icon_background shape fills it and background is drawn centered
     * on it. background is recycled, so callers must not use it afterwards. Example: a 96x72 icon
     * where 40dp is 120 px gives a 120x120 result with the icon drawn at offset (12, 24).
     */
    private Bitmap composeLargeIcon(Bitmap background, int backgroundColor) {
        // creating the colored shape at its intrinsic size
        GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.large_icon_background);
        shape.setColor(backgroundColor);
        // The shape is first drawn at its intrinsic size and then scaled; passing filter false to
        // createScaledBitmap scales without filtering.
        Bitmap outputBitmap = Bitmap.createBitmap(shape.getIntrinsicWidth(), shape.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        shape.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        shape.draw(canvas);
        // the shape is scaled to the larger side of the given bitmap, but at least 40dp
        int resize = Math.max(background.getHeight(), background.getWidth());
        if (resize < Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())))
            resize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()));
        Bitmap scaledBackground = Bitmap.createScaledBitmap(outputBitmap, resize, resize, false);
        // drawing the given bitmap centered on the shape

        Bitmap finalBitmap = Bitmap.createBitmap(resize, resize,
                scaledBackground.getConfig());
        Canvas finalCanvas = new Canvas(finalBitmap);

        finalCanvas.drawBitmap(scaledBackground, new Matrix(), null);

        // Integer division centers the icon; an odd difference leaves the extra pixel on the right
        // or bottom.
        finalCanvas.drawBitmap(background, (resize - background.getWidth()) / 2, (resize - background.getHeight()) / 2, null);

        // The result is a mutable copy, so the intermediate bitmaps and the input can all be
        // recycled before returning.
        outputBitmap = finalBitmap.copy(finalBitmap.getConfig(), true);

        finalBitmap.recycle();

        scaledBackground.recycle();

        background.recycle();

        return outputBitmap;
    }

    /**
     * Returns true only when all of these hold: the app is enabled, lastVersion is nonzero, the
     * package is not currently unlocked, it is stored as protected, and it is either not trusted
     * by UnlockPolicy or an unlock is pending. The result then comes from the per-app notification
     * setting when per-app settings are on, otherwise from the global one.
     */
    public boolean isProtected(String packageName) {
        if (!SettingsStore.getJalrotraEnabled(this) || SettingsStore.getLastVersion(this) == 0) {
            return false;
        }

        boolean notification = false;

        ArrayList<String> unlockedPackages = new ArrayList<String>();
        boolean waitingUnlock = false;

        // If the service lookup throws a NullPointerException, it is printed and the defaults
        // stand: an empty unlocked list and waitingUnlock false.
        try {
            unlockedPackages = BackgroundServiceHolder.getInstance(this).getService().unlockedPackages;
            waitingUnlock = BackgroundServiceHolder.getInstance(this).getService().waitingUnlock;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (!unlockedPackages.contains(packageName)
                && ProtectedAppDao.isProtected(this, packageName)
                && (!UnlockPolicy.isTrustedDevice(this, packageName) || waitingUnlock)) {
            if (ProtectedAppDao.isPerAppSettingsEnabled(this, packageName))
                notification = ProtectedAppDao.isProtectNotifications(this, packageName);
            else
                notification = SettingsStore.getProtectNotifications(this);
        }

        return notification;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        // Notifications that cannot be cleared are never replaced. The whole feature is gated by
        // UnlockPolicy's protect_notifications key.
        if (!UnlockPolicy.isProtected(this, "protect_notifications")
                || !notification.isClearable()) {
            return;
        }

        String packageName = notification.getPackageName();

        boolean protect = isProtected(packageName);

        if (protect) {
            try {
                Notification n = notification.getNotification();

                // From API 21 a notification is cancelled by its key; earlier releases need the
                // package, tag and id.
                if (Build.VERSION.SDK_INT >= 21)
                    cancelNotification(notification.getKey());
                else
                    cancelNotification(packageName, notification.getTag(), notification.getId());

                Notification.Builder builder = new Notification.Builder(this);

                // Defaults and sound are copied so the placeholder alerts the same way the
                // original did.
                builder.setDefaults(n.defaults);
                builder.setSound(n.sound);

                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                builder.setContentTitle(getPackageManager().getApplicationLabel(applicationInfo));

                // A bundled small icon is looked up through a string resource named after the package
                int iconStringId = getResources().getIdentifier(packageName.toLowerCase().replace(".", "_"), "string", getPackageName());

                // Example: com.example.app becomes the string resource name com_example_app, and
                // that string's value names the drawable. If either lookup returns 0,
                // ic_stat_default is used.
                if (iconStringId != 0) {
                    int iconId = getResources().getIdentifier(getResources().getString(iconStringId), "drawable", getPackageName());
                    if (iconId != 0) {
                        builder.setSmallIcon(iconId);
                    } else {
                        builder.setSmallIcon(R.drawable.ic_stat_default);
                    }
                } else {
                    builder.setSmallIcon(R.drawable.ic_stat_default);
                }

                builder.setAutoCancel(true);

                // Both the count shown below and the id passed to notify come from the counter
                // built for this package.
                NotificationCounter counter = new NotificationCounter(this, packageName);

                builder.setContentText(counter.getCount() + " " + getResources().getString(R.string.NotificationListenerServiceProtectedNotificationCount));

                // With one hidden notification, tapping opens its original intent; with more, it
                // launches the app, or opens the latest original when the app has no launcher.
                if (counter.getCount() == 1 || getPackageManager().getLaunchIntentForPackage(packageName) == null)
                    builder.setContentIntent(n.contentIntent);
                else
                    builder.setContentIntent(PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(packageName), 0));

                String protectedNotificationDescription = getResources().getString(R.string.NotificationListenerServiceProtectedNotificationDesc);

                // A custom description replaces the default only when UnlockPolicy allows
                // use_themes and the stored text is not empty.
                if (UnlockPolicy.isProtected(this, "use_themes")
                        && !SettingsStore.getProtectedNotificationText(this).equals("")) {
                    protectedNotificationDescription = SettingsStore.getProtectedNotificationText(this);
                }

                builder.setStyle(new Notification.BigTextStyle()
                        .setSummaryText(counter.getCount() + " " + getResources().getString(R.string.NotificationListenerServiceProtectedNotificationCount))
                        .bigText(protectedNotificationDescription));

                builder.setPriority(n.priority);

                if (Build.VERSION.SDK_INT >= 21) {
                    // VISIBILITY_PUBLIC shows the placeholder in full on the lock screen; it holds
                    // only the label, count and description, not the original content.
                    builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    builder.setCategory(n.category);
                    int color = n.color;
                    // A color of 0 means the original set none; the app's primary color is then
                    // used both as the accent and as the large icon background.
                    if (color == 0) {
                        color = getResources().getColor(R.color.primaryColor);
                    }
                    builder.setColor(color);
                    // n.icon is a resource id of the posting app, so it is resolved through that
                    // package's context. An icon that does not decode to a bitmap (a vector, or
                    // id 0) leaves the placeholder without a large icon.
                    Bitmap largeIcon = BitmapFactory.decodeResource(createPackageContext(packageName, 0).getResources(), n.icon);
                    if (largeIcon != null)
                        builder.setLargeIcon(composeLargeIcon(largeIcon, color));
                } else {
                    // Before API 21 the decoded icon is used as it is, without composeLargeIcon; a
                    // failed decode passes null.
                    builder.setLargeIcon(BitmapFactory.decodeResource(createPackageContext(packageName, 0).getResources(), n.icon));
                }

                Notification newN = builder.build();

                // Copy LED settings and flags from the original notification, keeping the
                // builder's own auto-cancel
                newN.ledARGB = n.ledARGB;
                newN.ledOnMS = n.ledOnMS;
                newN.ledOffMS = n.ledOffMS;
                // OR-ing keeps the builder's own flags, such as auto-cancel, and adds those of the
                // original.
                newN.flags |= n.flags;

                ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).notify(counter.getNotificationId(), newN);

                // The event is logged only after the placeholder was posted; an exception anywhere
                // above skips it.
                EventTracker.logNotificationEvent(this, packageName);
            } catch (Exception e) {
                // An exception thrown after cancelNotification leaves the original cancelled and
                // no placeholder posted.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        // Only this app's own notifications with an id of at least 100 lead to a stored record
        // being deleted.
        if (notification.getPackageName().equals(getPackageName())
                && notification.getId() >= 100) {
            NotificationDao.deleteNotification(this, notification.getId());
        }
    }
}
