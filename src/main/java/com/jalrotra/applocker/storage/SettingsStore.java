/*
 * Reads and writes single app-wide preferences, each a typed value stored under its own key in the
 * "Settings" table. Every getter and setter fetches the shared SettingsDatabaseHelper on each call
 * and opens a readable or writable handle. It then passes the key plus a default or new value to
 * SettingsDatabase and casts what comes back to the expected Java type. The specific fingers and
 * the safe locations are each kept as one delimited string, so their set, get and has methods must
 * all agree on that format.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SettingsStore {

    /**
     * The default passed to readSetting here is 2. The (int) cast unboxes the returned Object and
     * only succeeds if it is an Integer.
     */
    public static int getLockscreenAnimations(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (int) SettingsDatabase.readSetting(db, "Settings", "lockscreen_animations", 2);
    }

    public static boolean getDeviceLocked(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db, "Settings", "device_locked", false);
    }

    public static boolean getRecentApps(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db, "Settings", "recent_apps", false);
    }

    /**
     * Read as an int with default 0; setIntruderDetection writes the same key.
     */
    public static int getIntruderDetection(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (int) SettingsDatabase.readSetting(db, "Settings", "intruder_detection", 0);
    }

    public static boolean getIntruderNotification(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db, "Settings", "intruder_notification", false);
    }

    /**
     * The default passed here is 136, the same number migrateVersion stores in its else branch.
     */
    public static int getLastVersion(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (int) SettingsDatabase.readSetting(db, "Settings", "last_version", 136);
    }

    public static void setTimeout(Context context, int timeout) {
        // Setters take the writable handle, and writeSetting also receives the context, which
        // readSetting does not.
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context, db, "Settings", "timeout", timeout);
    }

    /**
     * Rebuilds the whole specific_fingers string instead of editing it. It copies every current
     * key except fingerKey, appends fingerKey only when checked, then joins them. Removing first
     * keeps duplicates out: stored ":3:5:" with fingerKey 5 unchecked becomes ":3:", and with 7
     * checked becomes ":3:5:7:".
     */
    public static void setSpecificFinger(Context context, Integer fingerKey, boolean checked) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        // The leading ':' means an empty list is stored as ":", the same value getSpecificFingers
        // and hasSpecificFingers pass as their default.
        String finger_setting = ":";
        ArrayList<Integer> temp = new ArrayList<Integer>();


        for (Integer key : getSpecificFingers(context)) {
            if (!key.equals(fingerKey)) {
                temp.add(key);
            }
        }

        if (checked) {
            temp.add(fingerKey);
        }

        // Each key is followed by ':', so every key ends up enclosed by the delimiter.
        for (Integer key : temp) {
            finger_setting = finger_setting + key + ":";
        }

        SettingsDatabase.writeSetting(context, db, "Settings", "specific_fingers", finger_setting);
    }

    public static void setAlternativePassword(Context context, String password) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context, db, "Settings", "alternativepassword", password);
    }

    /**
     * Same rebuild as setSpecificFinger, but each entry has the form type::name and entries are
     * enclosed by ':::'. For example, ":::wifi::Home:::" plus bluetooth "Car" checked becomes
     * ":::wifi::Home:::bluetooth::Car:::".
     */
    public static void setSafeLocation(Context context, String type, String name, boolean checked) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        String wifi_setting = ":::";
        ArrayList<String> temp = new ArrayList<String>();


        for (String key : getSafeLocations(context)) {
            // Entries are compared as the full type::name pair, so one name stored under two types
            // stays as two separate entries.
            if (!key.equals(type+"::"+name)) {
                temp.add(key);
            }
        }

        if (checked) {
            temp.add(type+"::"+name);
        }

        for (String entry : temp) {
            wifi_setting = wifi_setting + entry + ":::";
        }

        SettingsDatabase.writeSetting(context,db, "Settings", "safe_locations", wifi_setting);
    }

    public static void setShowIntroduction(Context context, boolean show) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "show_introduction",show);
    }

    /**
     * If last_version reads as 0, it stores 1. Any other value is first reported to EventTracker
     * and then replaced with 136. The else branch calls getLastVersion again, which is a fresh
     * read rather than a reuse of the first.
     */
    public static void migrateVersion(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        if(getLastVersion(context)==0) {
            SettingsDatabase.writeSetting(context,db, "Settings", "last_version",1);
        } else {
            EventTracker.logSettingsUpdate(context, getLastVersion(context));
            SettingsDatabase.writeSetting(context,db, "Settings", "last_version",136);
        }
    }

    public static void setLockscreenAnimations(Context context, int type) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "lockscreen_animations",type);
    }

    /**
     * Theme keys are stored as plain strings; getIndicatorTheme reads this key with "" as its
     * default.
     */
    public static void setIndicatorTheme(Context context, String indicator_key) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "indicator_theme",indicator_key);
    }

    public static void setJalrotraEnabled(Context context, boolean checked) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "jalrotra_enabled",checked);

    }

    public static void setIntruderDetection(Context context, int intruder_detection) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "intruder_detection",intruder_detection);
    }

    /**
     * Read back by getBackgroundTheme, which passes "" as the default.
     */
    public static void setBackgroundTheme(Context context, String background_key) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "background_theme",background_key);
    }

    public static void setAlternativepasswordEnabled(Context context, boolean checked) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "alternativepassword_enabled",checked);
    }

    /**
     * Read with default false; setShowIntroduction writes the same key.
     */
    public static boolean getShowIntroduction(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "show_introduction",false);
    }

    public static void setLockscreenText(Context context, String text) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "lockscreen_text",text);
    }

    /**
     * Paired with getAlternativepasswordIsPin, which reads this key with default false.
     */
    public static void setAlternativepasswordIsPin(Context context, boolean digit) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "alternativepassword_is_pin",digit);
    }

    public static boolean getJalrotraEnabled(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "jalrotra_enabled",false);
    }

    public static void setOngoingNotificationText(Context context, String text) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "ongoing_notification_text",text);
    }

    public static void setHideUserinterface(Context context, boolean hide) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "hide_userinterface",hide);
    }

    public static boolean getAlternativepasswordEnabled(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "alternativepassword_enabled",false);
    }

    /**
     * Read with "" as the default; setAlternativePassword stores the value as given.
     */
    public static String getAlternativePassword(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (String) SettingsDatabase.readSetting(db,"Settings", "alternativepassword","");
    }

    public static void setProtectedNotificationText(Context context, String text) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "protected_notification_text",text);
    }

    public static void setAutoaddNewapps(Context context, boolean autoadd) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "autoadd_newapps",autoadd);
    }

    public static void setAskNewapps(Context context, boolean ask) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "ask_newapps",ask);
    }

    public static boolean getAlternativepasswordIsPin(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "alternativepassword_is_pin",false);
    }

    public static void setProtectLocations(Context context, boolean protect) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "protect_locations",protect);
    }

    /**
     * Paired with setHideUserinterface; the default passed is false.
     */
    public static boolean getHideUserinterface(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "hide_userinterface",false);
    }

    /**
     * Paired with setTimeout; the default passed is 0.
     */
    public static int getTimeout(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (int) SettingsDatabase.readSetting(db,"Settings", "timeout",0);
    }

    public static void setProtectNotifications(Context context, boolean protect) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "protect_notifications",protect);
    }

    public static void setHideNotification(Context context, boolean hide) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "hide_notification",hide);
    }

    public static boolean getAutoaddNewapps(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "autoadd_newapps",false);
    }

    public static void setEasyUnlock(Context context, boolean easyUnlock) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "easy_unlock",easyUnlock);
    }

    /**
     * One of two boolean getters here whose default is true, the other being getAnalyticsEnabled.
     */
    public static boolean getAskNewapps(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "ask_newapps",true);
    }

    public static void setAnalyticsEnabled(Context context, boolean allowAnalytics) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "analytics_enabled",allowAnalytics);
    }

    /**
     * Splits on ':::'. Java's split drops trailing empty strings, so the default ":::" gives a
     * zero-length array, while ":::wifi::Home:::" gives ["", "wifi::Home"]. More than one element
     * therefore means at least one entry is stored.
     */
    public static boolean hasSafeLocations(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        String wifi_setting = (String) SettingsDatabase.readSetting(db,"Settings", "safe_locations",":::");
        String[] wifi_settings = wifi_setting.split(":::");

        if(wifi_settings.length > 1) {
            return true;
        }
        return false;
    }

    public static ArrayList<String> getSafeLocations(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        ArrayList<String> wifi_settings_set = new ArrayList<String>();

        String wifi_setting = (String) SettingsDatabase.readSetting(db,"Settings", "safe_locations",":::");
        String[] wifi_settings = wifi_setting.split(":::");

        // Starts at 1 to skip the empty string that the leading ':::' puts before the first entry.
        for(int i = 1; i<wifi_settings.length;i++) {
            wifi_settings_set.add(wifi_settings[i]);
        }

        return wifi_settings_set;
    }

    public static void setFakeCrash(Context context, boolean fakeCrash) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context,db, "Settings", "fake_crash",fakeCrash);
    }

    public static void setDeviceLocked(Context context, boolean locked) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context, db, "Settings", "device_locked", locked);
    }

    public static boolean getProtectLocations(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        // Paired with setProtectLocations; the default passed is false.
        return (boolean) SettingsDatabase.readSetting(db,"Settings", "protect_locations",false);
    }

    public static void setRecentApps(Context context, boolean recentApps) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context, db, "Settings", "recent_apps", recentApps);
    }


    public static boolean getProtectNotifications(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "protect_notifications",false);
    }

    public static String getIndicatorTheme(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (String) SettingsDatabase.readSetting(db,"Settings", "indicator_theme","");
    }

    public static void setIntruderNotification(Context context, boolean intruder_notification) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getWritableDatabase();

        SettingsDatabase.writeSetting(context, db, "Settings", "intruder_notification", intruder_notification);
    }

    public static String getBackgroundTheme(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (String) SettingsDatabase.readSetting(db,"Settings", "background_theme","");
    }

    public static String getLockscreenText(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (String) SettingsDatabase.readSetting(db,"Settings", "lockscreen_text","");
    }

    public static String getOngoingNotificationText(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (String) SettingsDatabase.readSetting(db,"Settings", "ongoing_notification_text","");
    }

    public static String getProtectedNotificationText(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (String) SettingsDatabase.readSetting(db,"Settings", "protected_notification_text","");
    }

    /**
     * Same test as hasSafeLocations with ':' as the delimiter: ":" gives no elements, while ":3:"
     * gives ["", "3"], which has length 2, so the result is true.
     */
    public static boolean hasSpecificFingers(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        String finger_setting = (String) SettingsDatabase.readSetting(db,"Settings", "specific_fingers",":");
        String[] finger_settings = finger_setting.split(":");
        if(finger_settings.length > 1) {
            return true;
        }
        return false;
    }

    /**
     * Unlike getSafeLocations, this loop starts at 0. The leading empty element fails
     * Integer.parseInt and is dropped in the catch after a stack trace, as is any other
     * non-numeric piece. For example, ":3:5:" returns [3, 5].
     */
    public static ArrayList<Integer> getSpecificFingers(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        ArrayList<Integer> finger_settings_array = new ArrayList<Integer>();
        String finger_setting = (String) SettingsDatabase.readSetting(db,"Settings", "specific_fingers", ":");
        String[] finger_settings = finger_setting.split(":");

        for(int i = 0;i<finger_settings.length;i++) {
            try{
                finger_settings_array.add(Integer.parseInt(finger_settings[i]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return finger_settings_array;
    }

    public static boolean getHideNotification(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        return (boolean) SettingsDatabase.readSetting(db,"Settings", "hide_notification",false);
    }

    public static boolean getEasyUnlock(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        // Read with default false; isFingerAuthorized uses it when per-app settings are off.
        return (boolean) SettingsDatabase.readSetting(db,"Settings", "easy_unlock",false);
    }

    public static boolean getAnalyticsEnabled(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        // Default true, so analytics counts as enabled until setAnalyticsEnabled stores false.
        return (boolean) SettingsDatabase.readSetting(db,"Settings", "analytics_enabled",true);
    }

    public static boolean getFakeCrash(Context context) {
        SQLiteDatabase db = SettingsDatabaseHelper.getInstance(context).getReadableDatabase();

        // Read with default false; setFakeCrash writes the same key.
        return (boolean) SettingsDatabase.readSetting(db, "Settings", "fake_crash",false);
    }
}
