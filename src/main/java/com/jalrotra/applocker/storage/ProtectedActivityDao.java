/*
 * Maintains the "ProtectedActivities" table of app name and activity name pairs. Pairs can be
 * added, one pair removed, all pairs of an app removed, or a pair checked for. An activity counts
 * as protected whenever at least one row matches both names.
 */
package com.jalrotra.applocker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ProtectedActivityDao {

	public static void deleteActivitiesForApp(Context context, String app) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getWritableDatabase();

		// Removes every protected activity of the app in one call.
		settingsDb.delete("ProtectedActivities", "app_name"
				+ "=?", new String[] { app });

	}

	public static void addActivity(Context con, String app, String activity) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("app_name", app);
		values.put("activity_name", activity);

		// Nothing checks for an existing pair, so repeated calls insert duplicate rows, and
		// deleteActivity removes them together.
		settingsDb.insert("ProtectedActivities", null, values);
	}

	public static void deleteActivity(Context con, String app, String activity) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getWritableDatabase();
		settingsDb.delete("ProtectedActivities",
				"app_name" + "=? AND "
						+ "activity_name" + "=?", new String[] { app, activity });

	}

	public static boolean isActivityProtected(Context con, String app, String activity) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		Cursor cursor = settingsDb.query("ProtectedActivities",
				new String[] { "app_name" }, "app_name"
						+ "=? AND " + "activity_name" + "=?",
				new String[] { app, activity }, null, null, null);
		try {
			// Duplicate rows still give a count above zero, so the answer is simply whether any
			// match exists.
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} finally {
			cursor.close();
		}
		return false;
	}
}
