/*
 * Creates the SQLite tables and seeds their initial rows. Settings works as a key/value store:
 * each row holds a name, a type tag ("int", "boolean" or "string") and the value as text.
 * InAppBilling starts with one device-bound hash per SKU. The Settings and InAppBilling creators
 * both insert right after CREATE TABLE, and execSQL throws if the table already exists, so the
 * seeding runs only on a fresh table.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

class DatabaseSchema {
    public static void createSettingsTable(SQLiteDatabase db) {
        // SQLite gives a column declared as string numeric affinity, so a value such as "0" or "2"
        // may be stored and read back as an integer, while "true" stays text.
        db.execSQL("create table Settings (settings_name string,settings_type string,settings_value string)");
        db.insert("Settings", null, ContentValuesFactory.settingValues("last_version", "int", "0"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("show_introduction", "boolean", "true"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("jalrotra_enabled", "boolean", "true"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("alternativepassword_enabled", "boolean", "true"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("alternativepassword_is_pin", "boolean", "true"));
        // The default alternative password is stored as the SHA-1 hex of a fixed PIN, never in
        // plain form, so any check must hash its input with Sha1Hasher.sha1Hex before comparing.
        db.insert("Settings", null, ContentValuesFactory.settingValues("alternativepassword", "string", Sha1Hasher.sha1Hex("1234")));
        db.insert("Settings", null, ContentValuesFactory.settingValues("hide_userinterface", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("timeout", "int", "0"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("autoadd_newapps", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("ask_newapps", "boolean", "true"));
        // Defaults such as ":::" here and ":" for specific_fingers are colon-separated lists, and
        // their readers must treat them as having no entries.
        db.insert("Settings", null, ContentValuesFactory.settingValues("safe_locations", "string", ":::"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("protect_locations", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("hide_notification", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("protect_notifications", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("indicator_theme", "string", "com.jalrotra.applocker.touch"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("background_theme", "string", ""));
        db.insert("Settings", null, ContentValuesFactory.settingValues("lockscreen_text", "string", ""));
        db.insert("Settings", null, ContentValuesFactory.settingValues("ongoing_notification_text", "string", ""));
        db.insert("Settings", null, ContentValuesFactory.settingValues("protected_notification_text", "string", ""));
        db.insert("Settings", null, ContentValuesFactory.settingValues("specific_fingers", "string", ":"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("easy_unlock", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("analytics_enabled", "boolean", "true"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("fake_crash", "boolean", "false"));
        // Unlike the boolean rows, these "int" rows hold numeric levels or modes, with 2 and 0 as
        // the starting values.
        db.insert("Settings", null, ContentValuesFactory.settingValues("lockscreen_animations", "int", "2"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("device_locked", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("recent_apps", "boolean", "false"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("intruder_detection", "int", "0"));
        db.insert("Settings", null, ContentValuesFactory.settingValues("intruder_notification", "boolean", "false"));
    }

    public static void createProtectedAppsTable(SQLiteDatabase db) {
        // No rows are seeded, so an app has per-app settings only once rows are inserted through
        // ContentValuesFactory.protectedAppValues.
        db.execSQL("create table ProtectedApps (app_name string,settings_name string,settings_type string,settings_value string)");
    }

    public static void createProtectedActivitiesTable(SQLiteDatabase db) {
        db.execSQL("create table ProtectedActivities (app_name string,activity_name string)");
    }

    public static void createNotificationsTable(SQLiteDatabase db) {
        // Holds notification state per package and notification id, including a count.
        db.execSQL("create table Notifications (packagename string,notification_id int,count int)");
    }

    public static void createIntrudersTable(SQLiteDatabase db) {
        // timestamp is declared int, so SQLite stores it as an integer of whatever unit the writer
        // uses.
        db.execSQL("create table Intruders (timestamp int,packagename string,level string,type string)");
    }

    public static void createInAppBillingTable(SQLiteDatabase db) {
        db.execSQL("create table InAppBilling (SKU string,owned boolean)");
        // Reads the device id through the static SettingsDatabaseHelper.appContext, which must
        // already be set when this runs. Changing the id source changes every stored hash.
        String deviceId = ((TelephonyManager) SettingsDatabaseHelper.appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // A null device id is replaced by an empty string so the concatenated hash input never
        // contains the text "null".
        if (deviceId == null) {
            deviceId = "";
        }
        // Every SKU starts as not owned; the stored value is a hash bound to the device id.
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper.withPackagePrefix("location_base_security"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper.withPackagePrefix("location_base_security") + deviceId)));
        // Each stored value is sha1Hex("false" + key + deviceId), a 40-character hex string. To
        // verify a row, the same concatenation must be rebuilt with the same key form and device
        // id.
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper.withPackagePrefix("protect_notifications"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper.withPackagePrefix("protect_notifications") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper.withPackagePrefix("use_themes"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper.withPackagePrefix("use_themes") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper.withPackagePrefix("specific_fingers"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper.withPackagePrefix("specific_fingers") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper.withPackagePrefix("intruder_detection"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper.withPackagePrefix("intruder_detection") + deviceId)));
        // The same five products are inserted again, this time with keys built by
        // BillingHelper2.prefixKey, so the table starts with ten rows.
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("location_base_security"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("location_base_security") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("protect_notifications"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("protect_notifications") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("use_themes"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("use_themes") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("specific_fingers"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("specific_fingers") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("intruder_detection"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("intruder_detection") + deviceId)));
    }
}
