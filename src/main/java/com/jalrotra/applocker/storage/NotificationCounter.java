/*
 * Constructing a NotificationCounter for a package records one more notification for it in the
 * "Notifications" table and keeps the resulting notification id and count. When exactly one row
 * exists for the package, its count is incremented in place. With zero or several rows, a new row
 * is inserted with count 1 and a random id not yet present in the table. All database work happens
 * in the constructor, so each new instance changes stored state, and the getters only return what
 * it saved.
 */
package com.jalrotra.applocker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Random;

public class NotificationCounter {

    private SQLiteDatabase database;
    private int notificationId = 0;
    private int count = 0;

    public NotificationCounter(Context con, String packagename) {
        database = SettingsDatabaseHelper.getInstance(con).getWritableDatabase();

        Cursor cursor = database.query("Notifications",
                new String[]{"notification_id", "count"},
                "packagename=?", new String[]{packagename},
                null, null, null);

        try {
            if (cursor != null) {
                if (cursor.getCount() == 1) {
                    // package already has a notification: increase its counter
                    cursor.moveToFirst();
                    // Example: a stored count of 3 becomes 4, is written back, and is what
                    // getCount returns.
                    notificationId = cursor.getInt(0);
                    count = cursor.getInt(1) + 1;
                    ContentValues values = new ContentValues();
                    values.put("count", count);
                    database.update("Notifications", values,
                            "packagename=?", new String[]{packagename});
                } else {
                    // pick a random notification id that is not in use yet
                    boolean validResult = false;
                    // The loop exits only after finding an unused id, so it needs at least one
                    // free id in the range.
                    while (!validResult) {
                        Random rnd = new Random();
                        int randomInt = rnd.nextInt(1100);
                        // nextInt(1100) yields 0 to 1099, so ids fall between 100 and 1199.
                        randomInt += 100;
                        Cursor cursorSearchForId = database.query("Notifications",
                                new String[]{"notification_id"},
                                "notification_id=" + randomInt, null,
                                null, null, null);
                        try {
                            // No row with this id means it is free, and the new row starts at
                            // count 1.
                            if (cursorSearchForId != null && cursorSearchForId.getCount() == 0) {
                                validResult = true;
                                notificationId = randomInt;
                                count = 1;
                                ContentValues values = new ContentValues();
                                values.put("packagename", packagename);
                                values.put("notification_id", notificationId);
                                values.put("count", count);
                                database.insert("Notifications", null, values);
                            }
                        } finally {
                            cursorSearchForId.close();
                        }
                    }
                }
            }

        } finally {
            cursor.close();
        }


    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getCount() {
        return count;
    }

}
