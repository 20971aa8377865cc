/*
 * Stores and looks up intruder records in the "Intruders" table of the SettingsDatabaseHelper
 * database, mapping each row to an AppLockEntry. Records are identified by their timestamp, which
 * getIntruder and deleteIntruder match exactly. Deleting a record also deletes a JPEG under the
 * app's files directory named after that timestamp formatted as a date, so the photo must be saved
 * with the same pattern and folder.
 */
package com.jalrotra.applocker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrotra.applocker.adapters.AppLockEntry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IntruderDao {

	public static AppLockEntry getIntruder(Context context, long timestamp) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getReadableDatabase();

		// Cursor indexes follow this array (0 timestamp, 1 packagename, 2 level, 3 type), while
		// AppLockEntry takes them as packagename, level, timestamp, type.
		String[] cols = { "timestamp",
				"packagename",
				"level",
				"type" };

		Cursor cursor = settingsDb.query("Intruders", cols, "timestamp="
				+ timestamp, null, null, null, null);

		try {
			// If several rows share the timestamp, only the first is used; with none, null is
			// returned after the cursor closes.
			if (cursor.moveToFirst()) {
				return new AppLockEntry(context, cursor.getString(1), cursor.getString(2),
						cursor.getLong(0), cursor.getString(3));
			}
		} finally {
			cursor.close();
		}

		return null;

	}

	public static ArrayList getIntruders(Context context) {
		ArrayList<AppLockEntry> intruders = new ArrayList<>();

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getReadableDatabase();

		String[] cols = { "timestamp",
				"packagename",
				"level",
				"type" };

		Cursor cursor = settingsDb.query("Intruders", cols, null, null, null,
				null, null);

		try {
			while (cursor.moveToNext()) {
				AppLockEntry entry = new AppLockEntry(context, cursor.getString(1),
						cursor.getString(2), cursor.getLong(0), cursor.getString(3));

				intruders.add(entry);
			}
		} finally {
			cursor.close();
		}
		return intruders;

	}

	public static void addIntruder(Context context, long timestamp, String packagename, String level,
			String type) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getWritableDatabase();

		// new ContentValues to insert Intruder table
		ContentValues values = new ContentValues();
		values.put("timestamp", timestamp);
		values.put("packagename", packagename);
		values.put("level", level);
		values.put("type", type);

		settingsDb.insert("Intruders", null, values);
	}

	public static void deleteIntruder(Context context, long timestamp) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getWritableDatabase();

		settingsDb.delete("Intruders", "timestamp=" + timestamp, null);

		Date date = new Date();
		date.setTime(timestamp);

		// the intruder photo is stored under its formatted timestamp
		final String filename = new SimpleDateFormat("dd-MM-yyyy HH.mm.ss.SSS").format(date);

		final File photoFile = new File(
				context.getFilesDir() + "/Intruders/" + filename + ".jpg");
		// File.delete returns false when no photo exists, so a record without a photo is still
		// removed.
		photoFile.delete();

	}
}
