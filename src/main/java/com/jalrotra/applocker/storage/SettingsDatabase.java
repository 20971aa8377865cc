/*
 * Reads and writes typed settings kept as text rows with settings_name, settings_type and
 * settings_value columns, in a table the caller names; the App variants also match app_name. Reads
 * use settings_type to turn the stored text into a String, Integer or Boolean, and return the
 * caller's default when no row matches. Writes only update existing rows, storing the value's text
 * form, and show a toast when no row changed.
 */
package com.jalrotra.applocker.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.jalrotra.applocker.R;

class SettingsDatabase {
    /**
     * Returns returnVariable unchanged when no row matches or when the type is not string, int or
     * boolean; if several rows match, only the first is read.
     */
    static Object readSetting(SQLiteDatabase database, String databaseName, String settingName, Object returnVariable) {
        Cursor cursor = database.query(databaseName, new String[]{"settings_type", "settings_value"}, "settings_name=?", new String[]{String.valueOf(settingName)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    String valueType = cursor.getString(0);
                    if (valueType.equals("string")) {
                        returnVariable = cursor.getString(1);
                    } else if (valueType.equals("int")) {
                        // For example, type int with value 42 gives Integer 42; non-numeric text
                        // throws NumberFormatException, which closes the cursor and propagates.
                        returnVariable = Integer.parseInt(cursor.getString(1));
                    } else if (valueType.equals("boolean")) {
                        // Any text other than true, ignoring case, gives false.
                        returnVariable = Boolean.parseBoolean(cursor.getString(1));
                    }
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        }
        cursor.close();

        return returnVariable;
    }

    /**
     * Same lookup as readSetting, narrowed to the row whose app_name also matches.
     */
    static Object readAppSetting(SQLiteDatabase database, String databaseName, String appName, String settingName, Object returnVariable) {
        Cursor cursor = database.query(databaseName, new String[]{"settings_type", "settings_value"}, "settings_name=? AND app_name=?", new String[]{String.valueOf(settingName), String.valueOf(appName)}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    String valueType = cursor.getString(0);
                    if (valueType.equals("string")) {
                        returnVariable = cursor.getString(1);
                    } else if (valueType.equals("int")) {
                        returnVariable = Integer.parseInt(cursor.getString(1));
                    } else if (valueType.equals("boolean")) {
                        returnVariable = Boolean.parseBoolean(cursor.getString(1));
                    }
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        }
        cursor.close();

        return returnVariable;
    }

    static void writeSetting(Context context, SQLiteDatabase database, String databaseName, String settingName, Object newValue) {
        ContentValues contentValues = new ContentValues();

        // The queried type is not used: the cursor is only positioned and closed. The type column
        // stays as stored, so the new value must parse under that type when read back.
        Cursor cursor = database.query(databaseName, new String[]{"settings_type"}, "settings_name=?", new String[]{String.valueOf(settingName)}, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();

                // String concatenation stores the value's text form; for example, Boolean true
                // becomes true and a null value becomes the text null.
                contentValues.put("settings_value", "" + newValue);

                // When no row has this name, zero rows are updated and the error toast is shown;
                // no row is created.
                if (database.update(databaseName, contentValues, "settings_name=?", new String[]{String.valueOf(settingName)}) == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.DatabaseAPI_ERROR_UNABLE_TO_SAVE), Toast.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        }
        cursor.close();
    }
    /**
     * Same update as writeSetting, restricted to rows that match both the setting name and the app
     * name.
     */
    static void writeAppSetting(Context context, SQLiteDatabase database, String databaseName, String appName, String settingName, Object newValue) {
        ContentValues values = new ContentValues();

        Cursor cursor = database.query(databaseName, new String[]{"settings_type"}, "settings_name=? AND app_name=?", new String[]{String.valueOf(settingName), String.valueOf(appName)}, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();

                values.put("settings_value", "" + newValue);

                int result = database.update(databaseName, values, "settings_name=? AND app_name=?", new String[]{String.valueOf(settingName), String.valueOf(appName)});
                if (result == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.DatabaseAPI_ERROR_UNABLE_TO_SAVE), Toast.LENGTH_LONG).show();
                }
            } catch (Throwable e) {
                cursor.close();
                throw e;
            }
        }
        cursor.close();
    }
}
