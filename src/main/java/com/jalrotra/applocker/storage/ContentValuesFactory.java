/*
 * Builds ContentValues rows for the storage tables, one static method per table. The keys are the
 * column names that DatabaseSchema creates, so renaming a column means changing both places, or
 * inserts will target columns that do not exist.
 */
package com.jalrotra.applocker.storage;

import android.content.ContentValues;

class ContentValuesFactory {

    /**
     * Rows for ProtectedActivities, which pair an app name with one of its activity names.
     */
    public static ContentValues protectedActivityValues(String app_name, String activity_name){
        ContentValues values = new ContentValues();
        values.put("app_name", app_name);
        values.put("activity_name", activity_name);
        return values;
    }

    public static ContentValues settingValues(String settings_name, String settings_type, String settings_value){
        ContentValues values = new ContentValues();
        values.put("settings_name", settings_name);
        values.put("settings_type", settings_type);
        values.put("settings_value", settings_value);
        return values;
    }


    /**
     * Per-app settings reuse the three Settings columns and add app_name to say which app each row
     * belongs to.
     */
    public static ContentValues protectedAppValues(String app_name, String settings_name, String settings_type, String settings_value){
        ContentValues values = new ContentValues();
        values.put("app_name", app_name);
        values.put("settings_name", settings_name);
        values.put("settings_type", settings_type);
        values.put("settings_value", settings_value);
        return values;
    }

    /**
     * owned is put as a String even though the InAppBilling column is declared boolean, because
     * DatabaseSchema stores a hex hash there rather than true or false.
     */
    public static ContentValues inAppBillingValues(String sku, String owned){
        ContentValues values = new ContentValues();
        values.put("SKU", sku);
        values.put("owned", owned);
        return values;
    }

}
