/*
 * Removes rows from the "Notifications" table, either the row with one notification id or every
 * row for a package name, using the writable database from SettingsDatabaseHelper.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class NotificationDao {


	public static void deleteNotification(Context context, int id) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		settingsDb.delete("Notifications",
				"notification_id=" + id, null);

	}

	public static void deleteNotificationsForPackage(Context context, String packagename) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		settingsDb.delete("Notifications",
				"packagename=?", new String[] { packagename });
	}

}
