/*
 * Stores per-app lock settings in the "ProtectedApps" table as one row per app and setting name,
 * with a type and a string value, read and written through SettingsDatabase.readAppSetting and
 * writeAppSetting. An app counts as protected while it has any row: addApp creates rows with
 * defaults, initAppSettings writes the caller's per-app switch plus the global values from
 * SettingsStore, and deleteApp removes them all. List settings are packed into one string each:
 * finger ids separated by ":" and safe locations, each "SSID::MAC", separated by ":::", both with
 * a leading separator. The get, has and update methods split and rebuild these strings.
 */
package com.jalrotra.applocker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ProtectedAppDao {

	public static void deleteApp(Context context, String app) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getWritableDatabase();

		// Removes every settings row of the app, after which isProtected returns false for it.
		settingsDb.delete("ProtectedApps", "app_name"
				+ "=?",
		        new String[] { app });


	}

	public static boolean isEasyUnlock(Context context, String app){
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(context)
				.getReadableDatabase();

		// The result is cast to Boolean, so if readAppSetting returns another type for this
		// setting, the cast throws ClassCastException.
		return (Boolean) SettingsDatabase.readAppSetting(settingsDb, "ProtectedApps", app, "easy_unlock", false);
	}

	public static void setEasyUnlock(Context con, String app, boolean value) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();
		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps",
		        app, "easy_unlock", value);
	}


	/**
	 * alternativepassword_enabled starts as "false" in addApp and takes the global value in
	 * initAppSettings.
	 */
	public static boolean isAlternativePasswordEnabled(Context con, String app) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		return (Boolean) SettingsDatabase.readAppSetting(settingsDb, "ProtectedApps", app,
		        "alternativepassword_enabled", false);

	}

	public static void setAlternativePasswordEnabled(Context con, String app, boolean value) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();
		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps",
		        app, "alternativepassword_enabled", value);
	}

	public static boolean isIntruderNotification(Context con, String app) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		return (Boolean) SettingsDatabase
				.readAppSetting(settingsDb, "ProtectedApps", app,
						"intruder_notification", false);

	}

	public static void setIntruderNotification(Context con, String app, boolean value) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getWritableDatabase();

		SettingsDatabase.writeAppSetting(con, settingsDb,
		        "ProtectedApps", app,
				"intruder_notification", value);

	}

	/**
	 * perappsettings_enabled is "false" in addApp's defaults and is set from the caller's flag in
	 * initAppSettings.
	 */
	public static boolean isPerAppSettingsEnabled(Context con, String app) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		return (Boolean) SettingsDatabase
				.readAppSetting(settingsDb, "ProtectedApps", app,
						"perappsettings_enabled", false);
	}

	/**
	 * Only the per-app switch comes from the caller; each other setting takes the current global
	 * value from SettingsStore.
	 */
	public static void initAppSettings(Context con, String app, boolean perAppSettingsEnabled){

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		// Initialize all settings for this app with the global settings
		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"perappsettings_enabled", perAppSettingsEnabled);

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"alternativepassword_enabled", SettingsStore.getAlternativepasswordEnabled(con));

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"timeout", SettingsStore.getTimeout(con));

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"easy_unlock", SettingsStore.getEasyUnlock(con));

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"intruder_detection", SettingsStore.getIntruderDetection(con));

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"intruder_notification", SettingsStore.getIntruderNotification(con));

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"fake_crash", SettingsStore.getFakeCrash(con));

        SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
                "protect_notifications", SettingsStore.getProtectNotifications(con));

		// locations are stored as ":::" separated list with a leading separator
		String safeLocationsValue = ":::";
		// Each global location string is appended as is, while updateSafeLocations matches entries
		// in the form SSID::MAC.
		for (String loc:SettingsStore.getSafeLocations(con)){
			// Example: global locations "Home::aa" and "Work::bb" give
			// ":::Home::aa:::Work::bb:::", and no locations give ":::", the same empty value
			// addApp stores.
			safeLocationsValue += loc + ":::";
		}

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"safe_locations",safeLocationsValue);

		// fingers are stored as ":" separated list with a leading separator
		String specificFingersValue = ":";
		for (Integer finger:SettingsStore.getSpecificFingers(con)){
			// Example: fingers 1 and 3 give ":1:3:", and no fingers give ":", matching addApp's
			// empty value.
			specificFingersValue += finger + ":";
		}

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"specific_fingers",specificFingersValue);
	}

	/**
	 * Inserts ten rows, one per setting, with each value held as a string and settings_type saying
	 * how to read it: "false" for booleans, "0" for timeout and intruder_detection, and the empty
	 * list markers ":" and ":::". Nothing checks for existing rows, so calling it twice for one
	 * app inserts a second set.
	 */
	public static void addApp(Context con, String app) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getWritableDatabase();

		// one row per setting, each with its default value
		ContentValues values = new ContentValues();

		values.put("app_name", app);
		values.put("settings_name", "perappsettings_enabled");
		values.put("settings_type", "boolean");
		values.put("settings_value", "false");

		settingsDb.insert("ProtectedApps", null, values);
		// Clearing before reuse makes each insert carry only the four columns put since.
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "alternativepassword_enabled");
		values.put("settings_type", "boolean");
		values.put("settings_value", "false");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "timeout");
		values.put("settings_type", "int");
		values.put("settings_value", "0");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "protect_notifications");
		values.put("settings_type", "boolean");
		values.put("settings_value", "false");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "specific_fingers");
		values.put("settings_type", "string");
		values.put("settings_value", ":");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "safe_locations");
		values.put("settings_type", "string");
		values.put("settings_value", ":::");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "easy_unlock");
		values.put("settings_type", "boolean");
		values.put("settings_value", "false");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "intruder_detection");
		values.put("settings_type", "int");
		values.put("settings_value", "0");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "intruder_notification");
		values.put("settings_type", "boolean");
		values.put("settings_value", "false");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

		values.put("app_name", app);
		values.put("settings_name", "fake_crash");
		values.put("settings_type", "boolean");
		values.put("settings_value", "false");

		settingsDb.insert("ProtectedApps", null, values);
		values.clear();

	}

	public static boolean isProtected(Context con, String app) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		Cursor cursor = settingsDb.query("ProtectedApps",
		        new String[] { "app_name" }, "app_name" + "=?",
				new String[] { app }, null, null, null);
		try {
			// Any row for the app counts, so an app stays protected from addApp until deleteApp.
			if (cursor != null && cursor.getCount() > 0) {
				return true;
			}
		} finally {
			cursor.close();
		}
		return false;
	}

	/**
	 * Timeout is stored as an int setting; getTimeout reads it back through an Integer cast.
	 */
	public static void setTimeout(Context con, String app, int timeout) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"timeout", timeout);
	}

	public static int getTimeout(Context con, String app) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		// Cast to Integer, matching the "int" settings_type that addApp gives timeout.
		return (Integer) SettingsDatabase.readAppSetting(settingsDb, "ProtectedApps", app,
				"timeout", 0);
	}

	public static void setProtectNotifications(Context con, String app, boolean value) {
	    SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
                .getReadableDatabase();

        SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
                "protect_notifications", value);
    }

	public static boolean isProtectNotifications(Context con, String app) {
        SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
                .getReadableDatabase();

        return (Boolean) SettingsDatabase.readAppSetting(settingsDb, "ProtectedApps", app,
                "protect_notifications", false);
    }

	public static void setFakeCrash(Context con, String app, boolean value) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getWritableDatabase();

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"fake_crash", value);
	}

	public static boolean isFakeCrash(Context con, String app) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		return (Boolean) SettingsDatabase.readAppSetting(settingsDb, "ProtectedApps", app,
				"fake_crash", false);
	}

	public static boolean hasSpecificFingers(Context con, String app) {
		String specificFingers = (String) SettingsDatabase.readAppSetting(
				SettingsDatabaseHelper.getInstance(con).getReadableDatabase(), "ProtectedApps", app,
				"specific_fingers", ":");
		// Split drops trailing empty strings, so ":" gives no elements and ":1:3:" gives "", "1",
		// "3"; more than one element means at least one finger is stored.
		String[] split = specificFingers.split(":");
		return split.length > 1;
	}

	/**
	 * Returns a raw list holding Integer finger ids in stored order; updateSpecificFingers reads
	 * it back as ArrayList<Integer>.
	 */
	public static ArrayList getSpecificFingers(Context con, String app) {
		ArrayList result = new ArrayList();
		String specificFingers = (String) SettingsDatabase.readAppSetting(
				SettingsDatabaseHelper.getInstance(con).getReadableDatabase(), "ProtectedApps", app,
				"specific_fingers", ":");
		String[] split = specificFingers.split(":");
		// the first element is the empty part before the leading separator
		for (int i = 1; i < split.length; ++i) {
			try {
				// Pieces that are not integers are skipped after printing the stack trace, so the
				// list holds only parsed finger ids.
				result.add(Integer.parseInt(split[i]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Every existing copy of FingerKey is dropped first and it is appended once only when
	 * prefValue is true, so the key never appears twice and re-enabling moves it to the end.
	 * Example: ":1:3:" with key 1 and true becomes ":3:1:", and with false becomes ":3:".
	 */
	public static void updateSpecificFingers(Context con, String app, Integer FingerKey, boolean prefValue) {
		ArrayList<Integer> old = ProtectedAppDao.getSpecificFingers(con, app);
		ArrayList<Integer> newSpecificFingers = new ArrayList<Integer>();
		for (Integer value : old) {
			if (!value.equals(FingerKey)) {
				newSpecificFingers.add(value);
			}
		}
		if (prefValue) {
			newSpecificFingers.add(FingerKey);
		}
		String newSpecificFingersString = ":";
		for (Integer i : newSpecificFingers) {
			newSpecificFingersString += i + ":";
		}
		SettingsDatabase.writeAppSetting(con, SettingsDatabaseHelper.getInstance(con)
        .getWritableDatabase(), "ProtectedApps", app, "specific_fingers", newSpecificFingersString);

	}

	/**
	 * Returns the stored "SSID::MAC" strings in order; an empty stored list gives an empty result.
	 */
	public static ArrayList getSafeLocations(Context con, String app) {
		ArrayList result = new ArrayList();
		String safeLocations = (String) SettingsDatabase.readAppSetting(
				SettingsDatabaseHelper.getInstance(con).getReadableDatabase(), "ProtectedApps", app,
				"safe_locations", ":::");
		// Example: ":::Home::aa:::" splits into "" and "Home::aa", since the "::" inside an entry
		// does not match ":::".
		String[] split = safeLocations.split(":::");
		// the first element is the empty part before the leading separator
		for (int i = 1; i < split.length; ++i) {
			result.add(split[i]);
		}
		return result;
	}

	public static boolean hasSafeLocations(Context con, String app) {
		String safeLocations = (String) SettingsDatabase.readAppSetting(
				SettingsDatabaseHelper.getInstance(con).getReadableDatabase(), "ProtectedApps", app,
				"safe_locations", ":::");
		String[] split = safeLocations.split(":::");
		// As with fingers, ":::" alone splits to no elements, so a length above one means at least
		// one safe location.
		return split.length > 1;
	}

	/**
	 * A location is keyed as SSID + "::" + MAC; a matching entry is removed and, if prefValue is
	 * true, appended again at the end. The list is then rebuilt with a leading ":::" and written
	 * back.
	 */
	public static void updateSafeLocations(Context con, String app, String SSID, String MAC, boolean prefValue) {
		ArrayList<String> old = ProtectedAppDao.getSafeLocations(con, app);
		ArrayList<String> newSafeLocations = new ArrayList<String>();
		for (String location : old) {
			// Matching is exact on the combined string, so the same SSID with a different MAC
			// stays a separate location.
			if (!location.equals(SSID + "::" + MAC)) {
				newSafeLocations.add(location);
			}
		}
		if (prefValue) {
			newSafeLocations.add(SSID + "::" + MAC);
		}
		String newSafeLocationsString = ":::";
		for (String i : newSafeLocations) {
			newSafeLocationsString += i + ":::";
		}
		SettingsDatabase.writeAppSetting(con, SettingsDatabaseHelper.getInstance(con).getWritableDatabase(),
		        "ProtectedApps", app, "safe_locations", newSafeLocationsString);
	}

	public static int getIntruderDetection(Context con, String app) {

		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getReadableDatabase();

		// Cast to Integer; intruder_detection is an int setting whose default in addApp is 0.
		return (Integer) SettingsDatabase.readAppSetting(settingsDb, "ProtectedApps", app,
				"intruder_detection", 0);
	}

	/**
	 * Stores the detection value as an int, which getIntruderDetection casts back to Integer.
	 */
	public static void setIntruderDetection(Context con, String app, int value) {
		SQLiteDatabase settingsDb = SettingsDatabaseHelper.getInstance(con)
				.getWritableDatabase();

		SettingsDatabase.writeAppSetting(con, settingsDb, "ProtectedApps", app,
				"intruder_detection", value);
	}
}
