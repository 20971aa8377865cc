/*
 * Opens the app's one SQLite database and keeps its schema current. A database that does not exist
 * yet gets every table built at once in onCreate, while an existing one is walked forward by
 * onUpgrade through a chain of migration steps. Callers reach it through getInstance, which
 * creates one shared helper bound to the application context. The rest of the storage code then
 * asks that helper for readable or writable handles.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every constructor call overwrites this, so it holds the context of the most recently built
     * helper; getInstance always passes the application context.
     */
    static Context appContext;
    /**
     * Lazily built shared helper; it stays null until the first getInstance call and is reused
     * after that.
     */
    private static SettingsDatabaseHelper instance = null;

    public SettingsDatabaseHelper(Context context) {
        // Version 40 must equal the highest threshold tested in onUpgrade. A new migration needs a
        // new block there and a higher number here, or existing databases never run it.
        super(context, "JalroTra.SQLite", null, 40);
        appContext = context;
    }

    public static SettingsDatabaseHelper getInstance(Context context) {
        // The first call that sees null builds the helper from getApplicationContext, so the
        // static fields hold the application context rather than the caller's own context.
        if(instance == null) {
            instance = new SettingsDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper calls this only when no database file exists, so it builds the version-40
     * schema directly and fresh installs skip every onUpgrade step.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // create tables

        DatabaseSchema.createSettingsTable(db);
        DatabaseSchema.createProtectedAppsTable(db);
        DatabaseSchema.createProtectedActivitiesTable(db);
        DatabaseSchema.createInAppBillingTable(db);
        DatabaseSchema.createNotificationsTable(db);
        DatabaseSchema.createIntrudersTable(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old_version, int new_version) {
        // Each block is a separate if, not else-if, so an old database runs every step above its
        // version in ascending order; for example, old_version 37 runs only the steps for 38, 39
        // and 40.
        if (old_version < 2) {

            DatabaseMigrations.rebuildSettingsWithoutWifis(db);
        }
        if (old_version < 3) {

            DatabaseMigrations.addSaveWifisColumn(db);
        }
        if (old_version < 4) {

            DatabaseMigrations.createInAppBillingTable(db);
        }
        if (old_version < 5) {

            DatabaseMigrations.addTimeBaseSecurityColumn(db);
        }
        if (old_version < 6) {

            DatabaseMigrations.addProtectNotificationsToInAppBilling(db);
        }

        if (old_version < 7) {

            DatabaseMigrations.createNotificationsTable(db);
        }
        if (old_version < 8) {

            DatabaseMigrations.addProtectNotificationsColumn(db);
        }
        if (old_version < 9) {

            DatabaseMigrations.recreateNotificationsTable(db);
        }

        if (old_version < 10) {

            DatabaseMigrations.addKeepAliveNotificationColumn(db);
        }
        if (old_version < 11) {

            DatabaseMigrations.addHomescreenFixColumn(db);
        }
        if (old_version < 12) {

            DatabaseMigrations.addAskNewAppsColumn(db);
        }
        if (old_version < 13) {

            DatabaseMigrations.addLocationsSaveColumn(db);
        }
        if (old_version < 14) {

            DatabaseMigrations.addPincodeColumn(db);
        }
        if (old_version < 15) {

            DatabaseMigrations.addThemeColumn(db);
        }
        if (old_version < 16) {

            DatabaseMigrations.encodePincodeColumn(db);
        }
        if (old_version < 17) {

            DatabaseMigrations.addUseThemesColumn(db);
        }
        if (old_version < 18) {

            DatabaseMigrations.addHideNotificationIconColumn(db);
        }
        // No block tests 19 or 20, so databases at 18, 19 or 20 all start here. A database at 17
        // runs the version-18 step first and then this one.
        if (old_version < 21) {

            DatabaseMigrations.runAllMigrations(db);
        }
        if (old_version < 22) {

            DatabaseMigrations.addHideNotificationSetting(db);
        }
        if (old_version < 23) {

            DatabaseMigrations.addProtectLocationsSetting(db);
        }
        if (old_version < 24) {

            DatabaseMigrations.addAlternativePasswordIsPinSetting(db);
        }
        if (old_version < 25) {

            DatabaseMigrations.addLicensedSku(db);
        }
        if (old_version < 26) {

            // When old_version is below 25, this runs in the same pass just after addLicensedSku;
            // a database at 24 gets both steps in that order.
            DatabaseMigrations.removeLicensedSku(db);
        }
        if (old_version < 27) {

            DatabaseMigrations.addProtectRecentTasksSetting(db);
        }
        if (old_version < 28) {

            DatabaseMigrations.convertProtectRecentTasksSetting(db);
        }
        if (old_version < 29) {

            DatabaseMigrations.migrateToProtectedAppsSchema(db);
        }
        if (old_version < 30) {

            DatabaseMigrations.rehashPurchases(db);
        }
        if (old_version < 31) {

            DatabaseMigrations.addShowIntroductionSetting(db);
        }
        if (old_version < 32) {

            DatabaseMigrations.setIndicatorThemeDefault(db);
        }
        if (old_version < 33) {

            DatabaseMigrations.disableHideNotificationSetting(db);
        }
        if (old_version < 34) {

            DatabaseMigrations.addFakeCrashSetting(db);
        }
        if (old_version < 35) {

            DatabaseMigrations.addLockscreenAnimationsSetting(db);
        }
        if (old_version < 36) {

            DatabaseMigrations.convertLockscreenAnimationsSetting(db);
        }
        if (old_version < 37) {

            DatabaseMigrations.addDeviceLockedSetting(db);
        }
        if (old_version < 38) {

            DatabaseMigrations.addRecentAppsSetting(db);
        }
        if (old_version < 39) {

            DatabaseMigrations.migrateIntruderDetection(db);
        }
        // Its threshold matches the constructor's version, so a database already at 40 runs no
        // blocks at all.
        if (old_version < 40) {

            DatabaseMigrations.setAlternativePasswordDefault(db);
        }
    }

}
