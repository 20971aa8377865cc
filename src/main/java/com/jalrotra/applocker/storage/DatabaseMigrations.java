/*
 * Upgrades the app's SQLite database from one stored layout to the next, one static step per
 * change. Most early steps copy every row of a table into a list of ContentValues, close the
 * cursor, drop the table, recreate it with one more column and reinsert the rows. runAllMigrations
 * then turns the wide Settings, LockedPackages, Notifications and InAppBilling tables into
 * name/type/value rows, and the later steps insert, update or delete single rows in those tables.
 * Each query names columns created by an earlier step, so the steps only work in the order their
 * schemas chain. Package, device-admin and telephony lookups all go through the shared
 * SettingsDatabaseHelper.appContext.
 */
package com.jalrotra.applocker.storage;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.jalrotra.applocker.receiver.DeviceAdminReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Database upgrade steps for the Settings, ProtectedApps, ProtectedActivities, Notifications and InAppBilling tables.
 */
class DatabaseMigrations{    
    
	/**
	 * Turns the wide Settings table into one name/type/value row per setting. Integer flags equal
	 * to 1 become the string "true" and every other value becomes "false". The drop and recreate
	 * run only when the old table has at least one row, so an empty table keeps its old wide
	 * layout. Columns 5, 9, 11 and 14 are read by the query but never copied, so those settings do
	 * not reach the new table.
	 */
	private static void rebuildSettingsTable(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		// The query names all fifteen wide columns, so it fails unless
		// addHideNotificationIconColumn has already added the last one.
		Cursor settingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification", "ask_newapps", "locations_save", "pincode", "theme", "hide_notification_icon"}, null, null, null, null, null);
		if(settingsCursor != null){
			if(settingsCursor.getCount() > 0){
				settingsCursor.moveToFirst();
				for(int i = 0; i < settingsCursor.getCount(); i++){
					if(!settingsCursor.isAfterLast()){
						int settingsJalrotraInt = settingsCursor.getInt(0);
						if(settingsJalrotraInt == 1){
							itemList.add(ContentValuesFactory.settingValues("jalrotra_enabled", "boolean", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.settingValues("jalrotra_enabled", "boolean", "false"));
						}
						
						int hiding = settingsCursor.getInt(1);
						if(hiding == 1){
							itemList.add(ContentValuesFactory.settingValues("hide_userinterface", "boolean", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.settingValues("hide_userinterface", "boolean", "false"));
						}
						
						// advancedsecurity_enabled is not copied from column 2. It is taken from
						// whether DeviceAdminReceiver is currently an active device admin, so the
						// migrated value matches the live system state even if the stored flag
						// disagrees.
						ComponentName mAdminComponent = new ComponentName(SettingsDatabaseHelper.appContext, DeviceAdminReceiver.class);
						DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager)SettingsDatabaseHelper.appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
					    boolean isActive = mDevicePolicyManager.isAdminActive(mAdminComponent);
						if(isActive == true){
							itemList.add(ContentValuesFactory.settingValues("advancedsecurity_enabled", "boolean", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.settingValues("advancedsecurity_enabled", "boolean", "false"));
						}
						
						int alternativepassword = settingsCursor.getInt(3);
						if(alternativepassword == 1){
							itemList.add(ContentValuesFactory.settingValues("alternativepassword_enabled", "boolean", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.settingValues("alternativepassword_enabled", "boolean", "false"));
						}
						
						int timeout = settingsCursor.getInt(4);
						// The timeout keeps its number but is stored as a decimal string tagged
						// "int"; for example 30 becomes "30".
						itemList.add(ContentValuesFactory.settingValues("timeout", "int", "" + timeout));
						
						int autoadd = settingsCursor.getInt(6);
						if(autoadd == 1){
							itemList.add(ContentValuesFactory.settingValues("autoadd_newapps", "boolean", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.settingValues("autoadd_newapps", "boolean", "false"));
						}
						
						// The old list is colon separated with an empty first element, which the
						// loop skips by starting at index 1. Example: ":Home:Work" splits into "",
						// "Home", "Work" and becomes ":::wifi::Home:::wifi::Work:::". The empty
						// default ":" adds no entries, which leaves ":::".
						String oldWifis = settingsCursor.getString(7);
						String newWifis = "";
						String[] oldWifisArray = oldWifis.split(":");
						newWifis = ":::";
						for(int i2 = 1; i2 < oldWifisArray.length; i2++){
							newWifis = newWifis + "wifi::" + oldWifisArray[i2] + ":::";
						}									
						// The key changes here from save_wifis to safe_locations, and
						// migrateToProtectedAppsSchema later reads it under that name.
						itemList.add(ContentValuesFactory.settingValues("safe_locations", "string", newWifis));
						
						// Column 8 is protect_notifications. Its index matches the order of the
						// projection in the query, not the order of the old table.
						int ask = settingsCursor.getInt(8);
						if(ask == 1){
							itemList.add(ContentValuesFactory.settingValues("protect_notifications", "boolean", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.settingValues("protect_notifications", "boolean", "false"));
						}
						
						// Column 10 is ask_newapps, so this relies on the projection order rather
						// than on column names.
						int ask2 = settingsCursor.getInt(10);
						if(ask2 == 1){
							itemList.add(ContentValuesFactory.settingValues("ask_newapps", "boolean", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.settingValues("ask_newapps", "boolean", "false"));
						}
						
						// The pincode column already holds the hash of the user's PIN.
						itemList.add(ContentValuesFactory.settingValues("alternativepassword", "string", settingsCursor.getString(12)));
						
						// The theme string is copied as it is, including the empty string set by
						// addThemeColumn.
						String theme = settingsCursor.getString(13);
						itemList.add(ContentValuesFactory.settingValues("theme", "string", theme));
						
						// specific_fingers starts as ":", the same empty-list form that save_wifis
						// used.
						itemList.add(ContentValuesFactory.settingValues("specific_fingers", "string", ":"));
					}
				}
				// All values are buffered in itemList and the cursor is closed before the drop,
				// because the rows can no longer be read once the table is gone.
				settingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				// The new table has only three text columns, so every value is stored as a string.
				// The settings_type column tells readers how to parse each value.
				db.execSQL("create table Settings (" + "settings_name string," + "settings_type string," + "settings_value string" + ")");
				for(int i3 = 0; i3 < itemList.size(); i3++){
					db.insert("Settings", null, itemList.get(i3));
				}
			}
		}
	}
	
	/**
	 * Turns LockedPackages into key/value rows in the new ProtectedApps table. Each locked package
	 * is matched against the installed launcher activities, and each matching activity gets six
	 * rows keyed by "package/activity". A package with no launcher activity, such as one that has
	 * been uninstalled, produces no rows and is dropped. If LockedPackages is empty it is neither
	 * dropped nor replaced.
	 */
	private static void rebuildProtectedApps(SQLiteDatabase db){
		PackageManager pm = SettingsDatabaseHelper.appContext.getPackageManager();
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN intent with the LAUNCHER category resolves to the activities shown in the
		// launcher. The list is fetched once and then scanned for every locked package.
		List<ResolveInfo> activityList = pm.queryIntentActivities(i, 0);
		List<ContentValues> itemList = new ArrayList<ContentValues>();										
		Cursor protectedAppsCursor = db.query("LockedPackages", new String[] {"packagename", "perappsettings_enabled", "alternativepassword_enabled", "timeout", "protect_notifications"}, null, null, null, null, null);
		if(protectedAppsCursor != null){
			if(protectedAppsCursor.getCount() > 0){
				protectedAppsCursor.moveToFirst();
				for(int i2 = 0; i2 < protectedAppsCursor.getCount(); i2++){
					if(!protectedAppsCursor.isAfterLast()){
						for(ResolveInfo info : activityList){
							// Prefixing with "" turns a NULL package column into the string "null"
							// rather than passing null to equals.
							if(info.activityInfo.packageName.equals("" + protectedAppsCursor.getString(0))){												
								String openingActivity = "";	
								String packageName = info.activityInfo.packageName;
								// A name starting with "." is relative to the package. For package
								// com.example, ".Main" becomes "com.example/com.example.Main", and
								// an already full "com.example.Main" gives the same key through
								// the else branch.
								if(info.activityInfo.name.startsWith(".")){
									openingActivity = packageName + "/" + packageName + info.activityInfo.name;
								}
								else{
									openingActivity = packageName + "/" + info.activityInfo.name;
								}
								
								// Each integer flag equal to 1 maps to "true" and any other value
								// maps to "false", the same rule used for global settings.
								int protectApp = protectedAppsCursor.getInt(1);
								if(protectApp == 1){
									itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "perappsettings_enabled", "boolean", "true"));							
								}
								else{
									itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "perappsettings_enabled", "boolean", "false"));
								}
								
								int usePassword = protectedAppsCursor.getInt(2);
								if(usePassword == 1){
									itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "alternativepassword_enabled", "boolean", "true"));
								}
								else{
									itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "alternativepassword_enabled", "boolean", "false"));
								}
								
								int timeout = protectedAppsCursor.getInt(3);
								itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "timeout", "int", "" + timeout));
									
								int protectNotifications = protectedAppsCursor.getInt(4);
								if(protectNotifications == 1){
									itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "protect_notifications", "boolean", "true"));
								}
								else{
									itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "protect_notifications", "boolean", "false"));
								}
								
								// Both new per-app lists start empty in their own formats: ":" for
								// specific_fingers and ":::" for unsafe_locations, the separator
								// that safe_locations uses.
								String newWifis = ":";
								itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "specific_fingers", "string", newWifis));
								
								newWifis = ":::";
								itemList.add(ContentValuesFactory.protectedAppValues("" + openingActivity, "unsafe_locations", "string", newWifis));
							}
						}	
						// The cursor advances only after every launcher activity has been compared
						// with the current package.
						protectedAppsCursor.moveToNext();
					}
				}
				protectedAppsCursor.close();
				// The old table is LockedPackages and the new one has a different name,
				// ProtectedApps, so a failure between these two statements would leave neither
				// table.
				db.execSQL("DROP TABLE LockedPackages;");												
				db.execSQL("create table ProtectedApps (" + "app_name string," + "settings_name string," + "settings_type string," + "settings_value string" + ")");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("ProtectedApps", null, itemList.get(i2));								
				}
			}
		}
	}
	
	/**
	 * Rebuilds Notifications, renaming id to notification_id and keeping packagename and count.
	 * Unlike the other rebuilds, the drop and create run even when the table is empty, so the new
	 * layout is always in place afterwards. The query needs the count column that
	 * recreateNotificationsTable adds.
	 */
	private static void rebuildNotifications(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor notificationsCursor = db.query("Notifications", new String[] {"packagename", "id", "count"}, null, null, null, null, null);
		if(notificationsCursor != null){
			if(notificationsCursor.getCount() > 0){
				notificationsCursor.moveToFirst();											
				for(int i2 = 0; i2 < notificationsCursor.getCount(); i2++){
					if(!notificationsCursor.isAfterLast()){
						ContentValues item = new ContentValues();
						// A NULL package name is stored as the text "null" because of the ""
						// prefix.
						item.put("packagename", "" + notificationsCursor.getString(0));
						item.put("notification_id", notificationsCursor.getInt(1));
						item.put("count", notificationsCursor.getInt(2));
						itemList.add(item);
						notificationsCursor.moveToNext();
					}
				}
			}
			notificationsCursor.close();
		}
		db.execSQL("DROP TABLE Notifications;");
		db.execSQL("create table Notifications (packagename string,notification_id int,count int)");
		for(int i2 = 0; i2 < itemList.size(); i2++){
			db.insert("Notifications", null, itemList.get(i2));
		}
	}
	
	/**
	 * Turns the single-row InAppBilling table of boolean columns into one row per SKU with an
	 * owned value of "true" or "false". The specific_fingers SKU is new, so it is always added as
	 * not owned. The table is dropped only if it had a row.
	 */
	private static void rebuildInAppBilling(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		// The query needs the use_themes column, so addUseThemesColumn must have run first.
		Cursor inAppBillingCursor = db.query("InAppBilling", new String[] {"location_base_security", "protect_notifications", "use_themes"}, null, null, null, null, null);
		if(inAppBillingCursor != null){
			if(inAppBillingCursor.getCount() > 0){
				inAppBillingCursor.moveToFirst();
				for(int i2 = 0; i2 < inAppBillingCursor.getCount(); i2++){
					if(!inAppBillingCursor.isAfterLast()){
						int bought = inAppBillingCursor.getInt(0);
						if(bought == 1){
							itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.location_base_security", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.location_base_security", "false"));
						}
						
						int bought2 = inAppBillingCursor.getInt(1);
						if(bought2 == 1){
							itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.protect_notifications", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.protect_notifications", "false"));
						}
						
						int bought3 = inAppBillingCursor.getInt(2);
						if(bought3 == 1){
							itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.use_themes", "true"));
						}
						else{
							itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.use_themes", "false"));
						}
						
						itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.specific_fingers", "false"));
						
					}
				}
				inAppBillingCursor.close();
				db.execSQL("DROP TABLE InAppBilling;");														
				// From this point purchases are looked up by the SKU string, and later steps
				// insert, update and delete rows by SKU.
				db.execSQL("create table InAppBilling (SKU string,owned boolean)");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("InAppBilling", null, itemList.get(i2));
				}
			}
		}
	}
	
	/**
	 * Rebuilds Settings in a seven-column layout. Any column outside the query, including
	 * save_wifis, is left out of the new table. hide_userinterface is not read from the old rows
	 * and is reset to false for every row.
	 */
	public static void rebuildSettingsWithoutWifis(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldWifiSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps"}, null, null, null, null, null);
		if(oldWifiSettingsCursor != null){
			if(oldWifiSettingsCursor.getCount() > 0){														
				oldWifiSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldWifiSettingsCursor.getCount(); i2++){
					if(!oldWifiSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldWifiSettingsCursor.getInt(0));
						// Android binds a Boolean ContentValue as the integer 0 or 1. That is why
						// later steps can read these columns with getInt and compare against 1.
						updatedSettingsRow.put("hide_userinterface", false);
						updatedSettingsRow.put("advancedsecurity_enabled", oldWifiSettingsCursor.getInt(1));
						updatedSettingsRow.put("alternativepassword_enabled", oldWifiSettingsCursor.getInt(2));
						updatedSettingsRow.put("timeout", oldWifiSettingsCursor.getInt(3));
						updatedSettingsRow.put("perappsettings_enabled", oldWifiSettingsCursor.getInt(4));
						updatedSettingsRow.put("autoadd_newapps", oldWifiSettingsCursor.getInt(5));
						itemList.add(updatedSettingsRow);
						oldWifiSettingsCursor.moveToNext();
					}
				}
				oldWifiSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
		oldWifiSettingsCursor.close();
	}
	
	/**
	 * Adds the save_wifis column to the wide Settings table and copies every existing column
	 * across. Each row starts with ":", which rebuildSettingsTable later reads as an empty list
	 * because it skips the first element after splitting.
	 */
	public static void addSaveWifisColumn(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						// hide_userinterface is read as text. Because the recreated column is
						// declared boolean, SQLite gives it numeric affinity and turns a text "1"
						// back into the integer 1 that later getInt calls expect.
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("save_wifis", ":");
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,save_wifis string);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
		oldSettingsCursor.close();
	}
	
	/**
	 * Creates the first InAppBilling layout: one column and one row marked not purchased. Later
	 * steps extend this table as a single-row record.
	 */
	public static void createInAppBillingTable(SQLiteDatabase db){
		db.execSQL("create table InAppBilling (location_base_security boolean);");
		ContentValues updatedSettingsRow = new ContentValues();
		updatedSettingsRow.put("location_base_security", false);
		db.insert("InAppBilling", null, updatedSettingsRow);
	}

	/**
	 * Runs two independent rebuilds. InAppBilling gets time_base_security set to false. Settings
	 * keeps save_wifis and gets a save_times column with a fixed default string. Each table is
	 * dropped only when it had rows, so one half can change the layout while the other does not.
	 */
	public static void addTimeBaseSecurityColumn(SQLiteDatabase db){
	    	List<ContentValues> itemList = new ArrayList<ContentValues>();
            Cursor oldInAppBillingCursor = db.query("InAppBilling", new String[] {"location_base_security"}, null, null, null, null, null);
            if(oldInAppBillingCursor != null){
               	if(oldInAppBillingCursor.getCount() > 0){														
               		oldInAppBillingCursor.moveToFirst();
               		for(int i2 = 0; i2 < oldInAppBillingCursor.getCount(); i2++){
               			if(!oldInAppBillingCursor.isAfterLast()){
               				ContentValues updatedSettingsRow = new ContentValues();
          		        	updatedSettingsRow.put("location_base_security", oldInAppBillingCursor.getInt(0));
          		        	updatedSettingsRow.put("time_base_security", false);
          		        	itemList.add(updatedSettingsRow);
          		        	oldInAppBillingCursor.moveToNext();
               			}
               		}
               		oldInAppBillingCursor.close();
          		    db.execSQL("DROP TABLE InAppBilling;");														
                    db.execSQL("create table InAppBilling (location_base_security boolean,time_base_security boolean);");
                    for(int i2 = 0; i2 < itemList.size(); i2++){
                            db.insert("InAppBilling", null, itemList.get(i2));								
                    }
               	}
            }
            oldInAppBillingCursor.close();
            
        	// The second half has its own list and cursor, so the Settings rows never mix with the
        	// InAppBilling rows collected above.
        	List<ContentValues> itemList2 = new ArrayList<ContentValues>();
            Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis"}, null, null, null, null, null);
			if(oldSettingsCursor != null){
				if(oldSettingsCursor.getCount() > 0){														
					oldSettingsCursor.moveToFirst();
					for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
						if(!oldSettingsCursor.isAfterLast()){
							ContentValues updatedSettingsRow = new ContentValues();
							updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
							updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
							updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
							updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
							updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
							updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
							updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
							updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
							// Every existing settings row gets the same fixed save_times string,
							// which the code stores as written without parsing it.
							updatedSettingsRow.put("save_times", "0:0:0:0;0:0:0:0");
							itemList2.add(updatedSettingsRow);
							oldSettingsCursor.moveToNext();
						}
					}
					oldSettingsCursor.close();
					db.execSQL("DROP TABLE Settings;");
					db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,save_wifis string,save_times string);");
					for(int i2 = 0; i2 < itemList2.size(); i2++){
						db.insert("Settings", null, itemList2.get(i2));
					}
				}
			}
			oldSettingsCursor.close();
	}
	
	/**
	 * Adds protect_notifications to the single-row InAppBilling table as not purchased and copies
	 * both existing purchase flags unchanged.
	 */
	public static void addProtectNotificationsToInAppBilling(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
    	Cursor oldInAppBillingCursor = db.query("InAppBilling", new String[] {"location_base_security", "time_base_security"}, null, null, null, null, null);
        if(oldInAppBillingCursor != null){
           	if(oldInAppBillingCursor.getCount() > 0){														
           		oldInAppBillingCursor.moveToFirst();
           		for(int i2 = 0; i2 < oldInAppBillingCursor.getCount(); i2++){
           			if(!oldInAppBillingCursor.isAfterLast()){
           				ContentValues updatedSettingsRow = new ContentValues();
      		        	updatedSettingsRow.put("location_base_security", oldInAppBillingCursor.getInt(0));
      		        	updatedSettingsRow.put("time_base_security", oldInAppBillingCursor.getInt(1));
      		        	updatedSettingsRow.put("protect_notifications", false);
      		        	itemList.add(updatedSettingsRow);
      		        	oldInAppBillingCursor.moveToNext();
           			}
           		}
           		oldInAppBillingCursor.close();
      		    db.execSQL("DROP TABLE InAppBilling;");														
                db.execSQL("create table InAppBilling (location_base_security boolean,time_base_security boolean,protect_notifications boolean);");
                for(int i2 = 0; i2 < itemList.size(); i2++){
                        db.insert("InAppBilling", null, itemList.get(i2));								
                }
           	}
        }
        oldInAppBillingCursor.close();	
	}
	
	/**
	 * Creates an empty Notifications table with id and packagename only. The count column comes
	 * later in recreateNotificationsTable.
	 */
	public static void createNotificationsTable(SQLiteDatabase db){
		db.execSQL("create table Notifications (" + "id int," + "packagename string" + ");");
	}
	
	/**
	 * Adds protect_notifications, defaulting to false, in two places: the global Settings table
	 * and every row of LockedPackages. Both rebuilds copy all existing columns, so the only change
	 * is the new default column.
	 */
	public static void addProtectNotificationsColumn(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
						updatedSettingsRow.put("protect_notifications", false);
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,save_wifis string,protect_notifications boolean);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
		oldSettingsCursor.close();
		
		List<ContentValues> itemList2 = new ArrayList<ContentValues>();
    	// Every locked package keeps its per-app switch, password flag and timeout, and gains its
    	// own protect_notifications flag set to false.
    	Cursor oldLockedPackagesCursor = db.query("LockedPackages", new String[] {"packagename", "perappsettings_enabled", "alternativepassword_enabled", "timeout"}, null, null, null, null, null);
        if(oldLockedPackagesCursor != null){
           	if(oldLockedPackagesCursor.getCount() > 0){														
           		oldLockedPackagesCursor.moveToFirst();
           		for(int i2 = 0; i2 < oldLockedPackagesCursor.getCount(); i2++){
           			if(!oldLockedPackagesCursor.isAfterLast()){
           				ContentValues updatedSettingsRow = new ContentValues();
      		        	updatedSettingsRow.put("packagename", oldLockedPackagesCursor.getString(0));
      		        	updatedSettingsRow.put("perappsettings_enabled", oldLockedPackagesCursor.getInt(1));
      		        	updatedSettingsRow.put("alternativepassword_enabled", oldLockedPackagesCursor.getInt(2));
      		        	updatedSettingsRow.put("timeout", oldLockedPackagesCursor.getInt(3));
      		        	updatedSettingsRow.put("protect_notifications", false);
      		        	itemList2.add(updatedSettingsRow);
      		        	oldLockedPackagesCursor.moveToNext();
           			}
           		}
           	}
        }					
        oldLockedPackagesCursor.close();
		// Unlike the Settings half, this drop and create sit outside the row-count check, so
		// LockedPackages is rebuilt in the new layout even when it is empty.
		db.execSQL("DROP TABLE LockedPackages;");
		db.execSQL("create table LockedPackages (packagename String,perappsettings_enabled boolean,alternativepassword_enabled boolean,timeout int,protect_notifications boolean);");
		for(int i2 = 0; i2 < itemList2.size(); i2++){
			db.insert("LockedPackages", null, itemList2.get(i2));								
		}		
	}
	      
	/**
	 * Drops Notifications with all its rows and recreates it with a count column. Nothing is
	 * copied, so any stored notification entries are lost at this step.
	 */
	public static void recreateNotificationsTable(SQLiteDatabase db){
    		db.execSQL("DROP TABLE Notifications;");
    		db.execSQL("create table Notifications (" + "id int," + "packagename string," + "count int" + ");");
    }
	
	/**
	 * Adds keep_alive_notification, defaulting to false, after protect_notifications, and copies
	 * the nine existing columns by name.
	 */
	public static void addKeepAliveNotificationColumn(SQLiteDatabase db){
		List<ContentValues> itemList3 = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor2 = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications"}, null, null, null, null, null);
		if(oldSettingsCursor2 != null){
			if(oldSettingsCursor2.getCount() > 0){														
				oldSettingsCursor2.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor2.getCount(); i2++){
					if(!oldSettingsCursor2.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor2.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor2.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor2.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor2.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor2.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor2.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor2.getInt(6));
						updatedSettingsRow.put("save_wifis", oldSettingsCursor2.getString(7));
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor2.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", false);
						itemList3.add(updatedSettingsRow);
						oldSettingsCursor2.moveToNext();
					}
				}
				oldSettingsCursor2.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,save_wifis string,protect_notifications boolean,keep_alive_notification boolean);");
				for(int i2 = 0; i2 < itemList3.size(); i2++){
					db.insert("Settings", null, itemList3.get(i2));
				}
			}
		}
		oldSettingsCursor2.close();
	}
	
    /**
     * Adds homescreen_fix, defaulting to false, and copies the ten existing Settings columns.
     */
    public static void addHomescreenFixColumn(SQLiteDatabase db){
    	List<ContentValues> itemList3 = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor2 = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification"}, null, null, null, null, null);
		if(oldSettingsCursor2 != null){
			if(oldSettingsCursor2.getCount() > 0){														
				oldSettingsCursor2.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor2.getCount(); i2++){
					if(!oldSettingsCursor2.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor2.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor2.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor2.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor2.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor2.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor2.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor2.getInt(6));
						updatedSettingsRow.put("save_wifis", oldSettingsCursor2.getString(7));
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor2.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", oldSettingsCursor2.getInt(9));
						updatedSettingsRow.put("homescreen_fix", false);
						itemList3.add(updatedSettingsRow);
						oldSettingsCursor2.moveToNext();
					}
				}
				oldSettingsCursor2.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,save_wifis string,protect_notifications boolean,keep_alive_notification boolean,homescreen_fix boolean);");
				for(int i2 = 0; i2 < itemList3.size(); i2++){
					db.insert("Settings", null, itemList3.get(i2));
				}
			}
		}
		oldSettingsCursor2.close();
	}
    
    /**
     * Adds ask_newapps, defaulting to true for existing rows. The create statement lists the
     * column in a different place from the ContentValues, which does no harm because insert
     * matches values to columns by name.
     */
    public static void addAskNewAppsColumn(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification", "homescreen_fix"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("ask_newapps", true);
						updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", oldSettingsCursor.getInt(9));
						updatedSettingsRow.put("homescreen_fix", oldSettingsCursor.getInt(10));
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,ask_newapps boolean,save_wifis string,protect_notifications boolean,keep_alive_notification boolean,homescreen_fix boolean);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
		oldSettingsCursor.close();
	}

    /**
     * Adds locations_save, defaulting to true. The query does not read ask_newapps, so that column
     * is set back to true here rather than copied.
     */
    public static void addLocationsSaveColumn(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification", "homescreen_fix"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("ask_newapps", true);
						updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
						updatedSettingsRow.put("locations_save", true);
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", oldSettingsCursor.getInt(9));
						updatedSettingsRow.put("homescreen_fix", oldSettingsCursor.getInt(10));
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,ask_newapps boolean,save_wifis string,locations_save boolean,protect_notifications boolean,keep_alive_notification boolean,homescreen_fix boolean);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
		oldSettingsCursor.close();
    }

    /**
     * Adds the pincode column. homescreen_fix is neither read nor part of the new layout, so it is
     * dropped at this step. Every row gets the same fixed plain default pincode, which
     * encodePincodeColumn later replaces with its hashed form.
     */
    public static void addPincodeColumn(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification", "ask_newapps", "locations_save"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("ask_newapps", oldSettingsCursor.getInt(10));
						updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
						updatedSettingsRow.put("locations_save", oldSettingsCursor.getInt(11));
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", oldSettingsCursor.getInt(9));
						// The default is stored as plain text here. Until encodePincodeColumn
						// runs, this table holds an unhashed pincode.
						updatedSettingsRow.put("pincode", "1234");
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,ask_newapps boolean,save_wifis string,locations_save boolean,protect_notifications boolean,keep_alive_notification boolean,pincode string);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
    }

    /**
     * Adds the theme column with an empty string and copies the pincode as it is.
     */
    public static void addThemeColumn(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification", "ask_newapps", "locations_save", "pincode"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("ask_newapps", oldSettingsCursor.getInt(10));
						updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
						updatedSettingsRow.put("locations_save", oldSettingsCursor.getInt(11));
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", oldSettingsCursor.getInt(9));
						updatedSettingsRow.put("pincode", oldSettingsCursor.getString(12));
						updatedSettingsRow.put("theme", "");
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,ask_newapps boolean,save_wifis string,locations_save boolean,protect_notifications boolean,keep_alive_notification boolean,theme string,pincode string);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
    }

    /**
     * Replaces the stored pincode with the value of Sha1Hasher.sha1Hex applied to it and keeps
     * every other column. The hash is applied to whatever is stored, so this step must run only
     * once per database or the hash itself would be hashed again.
     */
    public static void encodePincodeColumn(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification", "ask_newapps", "locations_save", "pincode", "theme"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("ask_newapps", oldSettingsCursor.getInt(10));
						updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
						updatedSettingsRow.put("locations_save", oldSettingsCursor.getInt(11));
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", oldSettingsCursor.getInt(9));
						// This is the only column whose value changes during the copy. All the
						// others are read and written back unchanged.
						updatedSettingsRow.put("pincode", Sha1Hasher.sha1Hex(oldSettingsCursor.getString(12)));
						updatedSettingsRow.put("theme", oldSettingsCursor.getString(13));
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,ask_newapps boolean,save_wifis string,locations_save boolean,protect_notifications boolean,keep_alive_notification boolean,theme string,pincode string);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
    }

    /**
     * Adds use_themes to InAppBilling as not purchased. The query reads only
     * location_base_security and protect_notifications, so time_base_security is not carried into
     * the recreated table.
     */
    public static void addUseThemesColumn(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
    	Cursor oldInAppBillingCursor = db.query("InAppBilling", new String[] {"location_base_security", "protect_notifications"}, null, null, null, null, null);
        if(oldInAppBillingCursor != null){
           	if(oldInAppBillingCursor.getCount() > 0){														
           		oldInAppBillingCursor.moveToFirst();
           		for(int i2 = 0; i2 < oldInAppBillingCursor.getCount(); i2++){
           			if(!oldInAppBillingCursor.isAfterLast()){
           				ContentValues updatedSettingsRow = new ContentValues();
      		        	updatedSettingsRow.put("location_base_security", oldInAppBillingCursor.getInt(0));
      		        	updatedSettingsRow.put("protect_notifications", oldInAppBillingCursor.getInt(1));
      		        	updatedSettingsRow.put("use_themes", false);
      		        	itemList.add(updatedSettingsRow);
      		        	oldInAppBillingCursor.moveToNext();
           			}
           		}
           		oldInAppBillingCursor.close();
      		    db.execSQL("DROP TABLE InAppBilling;");														
                db.execSQL("create table InAppBilling (location_base_security boolean,protect_notifications boolean,use_themes boolean);");
                for(int i2 = 0; i2 < itemList.size(); i2++){
                        db.insert("InAppBilling", null, itemList.get(i2));								
                }
           	}
        }
        oldInAppBillingCursor.close();	
    }
    
    /**
     * Adds hide_notification_icon, defaulting to false, and copies all fourteen existing Settings
     * columns, including pincode and theme. This is the last wide layout, the one
     * rebuildSettingsTable reads.
     */
    public static void addHideNotificationIconColumn(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
    	Cursor oldSettingsCursor = db.query("Settings", new String[] {"jalrotra_enabled", "hide_userinterface", "advancedsecurity_enabled", "alternativepassword_enabled", "timeout", "perappsettings_enabled", "autoadd_newapps", "save_wifis", "protect_notifications", "keep_alive_notification", "ask_newapps", "locations_save", "pincode", "theme"}, null, null, null, null, null);
		if(oldSettingsCursor != null){
			if(oldSettingsCursor.getCount() > 0){														
				oldSettingsCursor.moveToFirst();
				for(int i2 = 0; i2 < oldSettingsCursor.getCount(); i2++){
					if(!oldSettingsCursor.isAfterLast()){
						ContentValues updatedSettingsRow = new ContentValues();
						updatedSettingsRow.put("jalrotra_enabled", oldSettingsCursor.getInt(0));
						updatedSettingsRow.put("hide_userinterface", oldSettingsCursor.getString(1));
						updatedSettingsRow.put("advancedsecurity_enabled", oldSettingsCursor.getInt(2));
						updatedSettingsRow.put("alternativepassword_enabled", oldSettingsCursor.getInt(3));
						updatedSettingsRow.put("timeout", oldSettingsCursor.getInt(4));
						updatedSettingsRow.put("perappsettings_enabled", oldSettingsCursor.getInt(5));
						updatedSettingsRow.put("autoadd_newapps", oldSettingsCursor.getInt(6));
						updatedSettingsRow.put("ask_newapps", oldSettingsCursor.getInt(10));
						updatedSettingsRow.put("save_wifis", oldSettingsCursor.getString(7));
						updatedSettingsRow.put("locations_save", oldSettingsCursor.getInt(11));
						updatedSettingsRow.put("protect_notifications", oldSettingsCursor.getInt(8));
						updatedSettingsRow.put("keep_alive_notification", oldSettingsCursor.getInt(9));
						updatedSettingsRow.put("hide_notification_icon", false);
						updatedSettingsRow.put("pincode", oldSettingsCursor.getString(12));
						updatedSettingsRow.put("theme", oldSettingsCursor.getString(13));
						itemList.add(updatedSettingsRow);
						oldSettingsCursor.moveToNext();
					}
				}
				oldSettingsCursor.close();
				db.execSQL("DROP TABLE Settings;");
				db.execSQL("create table Settings (jalrotra_enabled boolean,hide_userinterface boolean,advancedsecurity_enabled boolean,alternativepassword_enabled boolean,timeout int,perappsettings_enabled boolean,autoadd_newapps boolean,ask_newapps boolean,save_wifis string,locations_save boolean,protect_notifications boolean,keep_alive_notification boolean,hide_notification_icon boolean,theme string,pincode string);");
				for(int i2 = 0; i2 < itemList.size(); i2++){
					db.insert("Settings", null, itemList.get(i2));
				}
			}
		}
    }
    
    /**
     * Runs the four conversions to row-per-setting tables. Settings goes first, then
     * LockedPackages becomes ProtectedApps, then Notifications and InAppBilling. The steps touch
     * separate tables and do not read each other's output.
     */
    public static void runAllMigrations(SQLiteDatabase db){
    	rebuildSettingsTable(db);
		rebuildProtectedApps(db);
    	rebuildNotifications(db);
		rebuildInAppBilling(db);
    }
    
    /**
     * Adds one hide_notification row set to false. Like the other single-row adders, it does not
     * check for an existing row, so calling it twice leaves two rows.
     */
    public static void addHideNotificationSetting(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		itemList.add(ContentValuesFactory.settingValues("hide_notification", "boolean", "false"));
		for(int i = 0; i < itemList.size(); i++){
			db.insert("Settings", null, itemList.get(i));
		}
    }
    
    /**
     * Adds protect_locations with the default false to the key/value Settings table.
     */
    public static void addProtectLocationsSetting(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		itemList.add(ContentValuesFactory.settingValues("protect_locations", "boolean", "false"));
		for(int i = 0; i < itemList.size(); i++){
			db.insert("Settings", null, itemList.get(i));
		}
    }
    
    /**
     * Adds alternativepassword_is_pin as false. setAlternativePasswordDefault later updates this
     * row, so the row must exist before that step runs.
     */
    public static void addAlternativePasswordIsPinSetting(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
		itemList.add(ContentValuesFactory.settingValues("alternativepassword_is_pin", "boolean", "false"));
		for(int i = 0; i < itemList.size(); i++){
			db.insert("Settings", null, itemList.get(i));
		}
    }
    
    /**
     * Adds a licensed SKU marked with the plain "false". removeLicensedSku deletes it again by
     * matching the same SKU string.
     */
    public static void addLicensedSku(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
    	itemList.add(ContentValuesFactory.inAppBillingValues("com.jalrotra.applocker.licensed", "false"));
		for(int i = 0; i < itemList.size(); i++){
			db.insert("InAppBilling", null, itemList.get(i));
		}
    }
    
    /**
     * Deletes every row with this exact SKU, so any duplicates go as well. If no row matches,
     * nothing happens.
     */
    public static void removeLicensedSku(SQLiteDatabase db){
    	db.delete("InAppBilling", "SKU='com.jalrotra.applocker.licensed'", null);
    }
    
    /**
     * Adds protect_recent_tasks set to true, as a boolean string that
     * convertProtectRecentTasksSetting later turns into an int.
     */
    public static void addProtectRecentTasksSetting(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
    	itemList.add(ContentValuesFactory.settingValues("protect_recent_tasks", "boolean", "true"));
		for(int i = 0; i < itemList.size(); i++){
			db.insert("Settings", null, itemList.get(i));
		}
    }
    
    /**
     * Turns protect_recent_tasks from a boolean string into the int strings "1" or "0". Only the
     * exact value "true" maps to "1" and any other stored value maps to "0". If no row exists, the
     * default true still inserts "1". The old row is deleted before the new one is inserted, so
     * only one remains.
     */
    public static void convertProtectRecentTasksSetting(SQLiteDatabase db){
    	List<ContentValues> itemList = new ArrayList<ContentValues>();
        boolean protectRecentTasks = true;
    	Cursor recentTasksCursor = db.query("Settings", new String[] {"settings_name", "settings_value"}, "settings_name='protect_recent_tasks'", null, null, null, null);
		if(recentTasksCursor != null){
			if(recentTasksCursor.getCount() > 0){
				recentTasksCursor.moveToFirst();
				
				String recentTasksValue = recentTasksCursor.getString(1);

                if(recentTasksValue.equals("true")){
                	protectRecentTasks = true;
                }
                else{
                	protectRecentTasks = false;
                }    
                
                // The delete runs only when a row was found. When none exists, the insert below
                // adds the first one.
                db.delete("Settings", "settings_name='protect_recent_tasks'", null);
			}
		}
		recentTasksCursor.close();
    	
		if(protectRecentTasks == true){
			itemList.add(ContentValuesFactory.settingValues("protect_recent_tasks", "int", "1"));
		}
		else{
			itemList.add(ContentValuesFactory.settingValues("protect_recent_tasks", "int", "0"));
		}
		for(int i = 0; i < itemList.size(); i++){
			db.insert("Settings", null, itemList.get(i));
		}
    }

	/**
	 * Moves protected apps from per-activity keys ("package/activity") to per-package keys and
	 * records every activity of each protected package in ProtectedActivities. The old table stays
	 * readable under a temporary name while the new one fills up. Per-app unsafe location lists
	 * are turned into per-app safe location lists, based on the global safe_locations. The step
	 * then moves the theme and recent-tasks settings and adds the new defaults.
	 */
	public static void migrateToProtectedAppsSchema(SQLiteDatabase db){
		//Add protected activities table
		DatabaseSchema.createProtectedActivitiesTable(db);

		//Remove advanced security setting
		db.delete("Settings", "settings_name='advancedsecurity_enabled'", null);

		//Rename old protected app table temporarily to ensure data is accessible.
		db.execSQL("ALTER TABLE ProtectedApps RENAME TO ProtectedAppsOld");

		//Add new protected app table with updated columns.
		DatabaseSchema.createProtectedAppsTable(db);

		//Migrate per-app unsafe locations to safe locations
		ArrayList<String> outputProtectedActivities = new ArrayList<String>();
		// Keys have the form "package//setting", so each package gets each setting once even
		// though the old table held one copy per launcher activity.
		ArrayList<String> usedProtectedApps = new ArrayList<String>(); //To prevent duplicate entries
		ArrayList<String> safeLocations = new ArrayList<String>();
		Cursor safeLocationsCursor = db.query("Settings", new String[] {"settings_value"}, "settings_name='safe_locations'", null, null, null, null);
		if(safeLocationsCursor != null){
			if(safeLocationsCursor.getCount() > 0){
				safeLocationsCursor.moveToFirst();
				String safeLocationsValue = safeLocationsCursor.getString(0);
				// Splitting ":::wifi::Home:::" on ":::" gives an empty first element, so the list
				// always holds "" as well as the real entries.
				String[] safeLocationsList = safeLocationsValue.split(":::");
				for(String location : safeLocationsList){
					safeLocations.add(location);
				}
			}
		}
		safeLocationsCursor.close();

		// Each old row holds one setting for one "package/activity" key. The part before "/" is
		// the package name that the new tables use.
		Cursor protectedAppsCursor = db.query("ProtectedAppsOld", new String[] {"app_name", "settings_name", "settings_type", "settings_value"}, null, null, null, null, null);
		if(protectedAppsCursor != null){
			if(protectedAppsCursor.getCount() > 0){
				protectedAppsCursor.moveToFirst();
				for(int i = 0; i < protectedAppsCursor.getCount(); i++){
					if(protectedAppsCursor.getString(1).equals("unsafe_locations")){
						String appName = protectedAppsCursor.getString(0);
						// For a package with several launcher activities, only the first
						// unsafe_locations row seen is converted and the rest are skipped.
						if(!usedProtectedApps.contains(appName.split("/")[0] + "//" + "safe_locations")){
							String newWifis = ":::";
							ArrayList<String> appSafeLocations = new ArrayList<String>();
							String allWifiValues = protectedAppsCursor.getString(3);
							String[] wifiList = allWifiValues.split(":::");
							for(String wifiListItem : wifiList){
								appSafeLocations.add(wifiListItem);
							}
							//Safe locations of the app are the global ones not marked unsafe for it
							for(String wifiListItem2 : safeLocations){
								// Example: global ":::wifi::Home:::wifi::Work:::" and an app
								// marking ":::wifi::Work:::" as unsafe give ":::wifi::Home:::".
								// The shared empty element is in both lists, so it is never
								// appended.
								if(!appSafeLocations.contains(wifiListItem2)){
									newWifis = newWifis + wifiListItem2 + ":::";
								}
							}
							usedProtectedApps.add(appName.split("/")[0] + "//" + "safe_locations");
							// The settings_type of the old unsafe_locations row, which is
							// "string", is carried over to the new safe_locations row.
							db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues(appName.split("/")[0], "safe_locations", protectedAppsCursor.getString(2), newWifis));
						}
					}
					else{
						//Check to see if individual setting has already been added.
						String appName = protectedAppsCursor.getString(0);
						// Other settings are copied from the first activity row met for each
						// package, and later duplicates for the same package are dropped.
						if(!usedProtectedApps.contains(appName.split("/")[0] + "//" + protectedAppsCursor.getString(1))) {
							usedProtectedApps.add(appName.split("/")[0] + "//" + protectedAppsCursor.getString(1));
							db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues(appName.split("/")[0], protectedAppsCursor.getString(1), protectedAppsCursor.getString(2), protectedAppsCursor.getString(3)));
						}
					}
					// easy_unlock is added once per package as false the first time any of its
					// rows is processed, whatever that row's setting is.
					if(!usedProtectedApps.contains(protectedAppsCursor.getString(0).split("/")[0] + "//" + "easy_unlock")){
						usedProtectedApps.add(protectedAppsCursor.getString(0).split("/")[0] + "//" + "easy_unlock");
						db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues(protectedAppsCursor.getString(0).split("/")[0], "easy_unlock", "boolean", "false"));
					}
				    try{
						// This lookup runs for every old row, not once per package, and
						// outputProtectedActivities keeps the inserts unique. A
						// NameNotFoundException for a package that is not installed is only
						// printed, so its settings still migrate but no activities are recorded.
						PackageInfo packageInfo = SettingsDatabaseHelper.appContext.getPackageManager().getPackageInfo(protectedAppsCursor.getString(0).split("/")[0], PackageManager.GET_ACTIVITIES);
						// PackageInfo.activities is null for a package that declares no
						// activities. The NullPointerException this causes is caught by the
						// RuntimeException handler below.
						for(ActivityInfo activityInfo : packageInfo.activities){
							String activityName = "";
							// Relative activity names are expanded with the package name, for
							// example ".Main" in com.example becomes "com.example.Main".
							if(activityInfo.name.startsWith(".")){
								activityName = protectedAppsCursor.getString(0).split("/")[0] + activityInfo.name;
							}
							else{
								activityName = "" + activityInfo.name;
							}
							// The duplicate check covers all packages together, so an activity
							// name appears at most once in ProtectedActivities.
							if(!outputProtectedActivities.contains(activityName)){
								outputProtectedActivities.add(activityName);
								db.insert("ProtectedActivities", null, ContentValuesFactory.protectedActivityValues(protectedAppsCursor.getString(0).split("/")[0], activityName));
							}
						}
					}
					catch (NameNotFoundException e) {
						e.printStackTrace();
					}
					catch (RuntimeException e) {
						e.printStackTrace();
					}
					protectedAppsCursor.moveToNext();
				}
			}
		}
		protectedAppsCursor.close();

		//Drop the old protected app table
		db.execSQL("DROP TABLE ProtectedAppsOld");

		//Migrate theme setting
		Cursor protectThemeCursor = db.query("Settings", new String[] {"settings_value"}, "settings_name='theme'", null, null, null, null);
		if(protectThemeCursor != null){
			if(protectThemeCursor.getCount() > 0){
				protectThemeCursor.moveToFirst();
				//Copy the theme value to settings_name='indicator_theme'
				db.insert("Settings", null, ContentValuesFactory.settingValues("indicator_theme", "string", protectThemeCursor.getString(0)));

				//Delete theme setting.
				db.delete("Settings", "settings_name='theme'", null);
			}
		}
		protectThemeCursor.close();

		//Migrate protect recent tasks setting
		Cursor protectRecentTasksCursor = db.query("Settings", new String[] {"settings_value"}, "settings_name='protect_recent_tasks'", null, null, null, null);
		if(protectRecentTasksCursor != null){
			if(protectRecentTasksCursor.getCount() > 0){
				protectRecentTasksCursor.moveToFirst();
				// Any value other than "0", such as the "1" written by
				// convertProtectRecentTasksSetting, turns recent-tasks protection into a
				// protected-app entry for com.android.systemui. That entry gets the same seven
				// default settings as a newly migrated app.
				if(!protectRecentTasksCursor.getString(0).equals("0")){
					//Add protect recent tasks with details to protected apps
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues("com.android.systemui", "perappsettings_enabled", "boolean", "false"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues("com.android.systemui", "alternativepassword_enabled", "boolean", "false"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues("com.android.systemui", "timeout", "int", "0"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues("com.android.systemui", "protect_notifications", "boolean", "false"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues("com.android.systemui", "specific_fingers", "string", ":"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues("com.android.systemui", "safe_locations", "string", ":::"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues("com.android.systemui", "easy_unlock", "boolean", "false"));

					//Add recent tasks activities
					try{
						// This systemui block runs once, so its activities are inserted without
						// the duplicate check used above.
						PackageInfo packageInfo = SettingsDatabaseHelper.appContext.getPackageManager().getPackageInfo("com.android.systemui", PackageManager.GET_ACTIVITIES);
						for(ActivityInfo activityInfo : packageInfo.activities){
							String activityName = "";
							if(activityInfo.name.startsWith(".")){
								activityName = "com.android.systemui" + activityInfo.name;
							}
							else{
								activityName = "" + activityInfo.name;
							}
							db.insert("ProtectedActivities", null, ContentValuesFactory.protectedActivityValues("com.android.systemui", activityName));
						}
					}
					catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				// The global protect_recent_tasks row is deleted whether or not it was converted,
				// because the systemui entry in ProtectedApps now stands for it.
				db.delete("Settings", "settings_name='protect_recent_tasks'", null);
			}
		}
		protectRecentTasksCursor.close();

		//Add new settings
		db.insert("Settings", null, ContentValuesFactory.settingValues("background_theme", "string", ""));
		db.insert("Settings", null, ContentValuesFactory.settingValues("lockscreen_text", "string", ""));
		db.insert("Settings", null, ContentValuesFactory.settingValues("ongoing_notification_text", "string", ""));
		db.insert("Settings", null, ContentValuesFactory.settingValues("protected_notification_text", "string", ""));
		db.insert("Settings", null, ContentValuesFactory.settingValues("last_version", "int", "0"));
		db.insert("Settings", null, ContentValuesFactory.settingValues("easy_unlock", "boolean", "false"));
		db.insert("Settings", null, ContentValuesFactory.settingValues("analytics_enabled", "boolean", "true"));
	}
    
    /**
     * Adds lockscreen_animations as the boolean string "true". convertLockscreenAnimationsSetting
     * later reads this row as a boolean.
     */
    public static void addLockscreenAnimationsSetting(SQLiteDatabase db){
		List<ContentValues> itemList = new ArrayList<ContentValues>();
		itemList.add(ContentValuesFactory.settingValues("lockscreen_animations", "boolean", "true"));			
		for(int i = 0; i < itemList.size(); i++){
			db.insert("Settings", null, itemList.get(i));
		}
	}
	    
    /**
     * Turns lockscreen_animations from a boolean string into an int string. A stored "false"
     * becomes 0, while "true" or a missing row keeps the default 2. Boolean.parseBoolean returns
     * false for null or any text other than "true" ignoring case, so such values also become 0.
     * The old row is deleted before the int row is inserted.
     */
    public static void convertLockscreenAnimationsSetting(SQLiteDatabase db){
        int backgroundType = 2; //Default
    	Cursor lockscreenAnimationsCursor = db.query("Settings", new String[] {"settings_value"}, "settings_name='lockscreen_animations'", null, null, null, null);
		if(lockscreenAnimationsCursor != null){
			if(lockscreenAnimationsCursor.getCount() != 0){
				lockscreenAnimationsCursor.moveToFirst();
						
				String lockscreenAnimationsString = lockscreenAnimationsCursor.getString(0);
				boolean lockscreenAnimations = Boolean.parseBoolean(lockscreenAnimationsString);
				if(!lockscreenAnimations){
					backgroundType = 0;
				}
			}
		}
		lockscreenAnimationsCursor.close();
					
		db.delete("Settings", "settings_name='lockscreen_animations'", null);
		db.insert("Settings", null, ContentValuesFactory.settingValues("lockscreen_animations", "int", backgroundType + ""));
	}
	    
    /**
     * Adds device_locked as false. A single insert, so repeating it leaves duplicate rows.
     */
    public static void addDeviceLockedSetting(SQLiteDatabase db){
		db.insert("Settings", null, ContentValuesFactory.settingValues("device_locked", "boolean", "false"));
	}
	
	/**
	 * Adds recent_apps as false, with no check for an existing row.
	 */
	public static void addRecentAppsSetting(SQLiteDatabase db){
		db.insert("Settings", null, ContentValuesFactory.settingValues("recent_apps", "boolean", "false"));
	}
	
	/**
	 * Creates the intruders table and adds the intruder_detection purchase under two SKU
	 * spellings, one from BillingHelper.withPackagePrefix and one from BillingHelper2.prefixKey.
	 * Each is marked not owned by hashing "false" with the SKU and the device id. It then adds
	 * global intruder settings, and three per-app settings for each distinct app in ProtectedApps.
	 */
	public static void migrateIntruderDetection(SQLiteDatabase db){
		DatabaseSchema.createIntrudersTable(db);
		
		TelephonyManager telephonyManager = (TelephonyManager)SettingsDatabaseHelper.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null, for example on a device without telephony. The null is
        // replaced with an empty string so the hash input is still a plain string.
        String deviceId = telephonyManager.getDeviceId();
        if(deviceId == null){		
        	deviceId = "";
        }
        
        //Add new purchase to InAppBilling table
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper.withPackagePrefix("intruder_detection"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper.withPackagePrefix("intruder_detection") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("intruder_detection"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("intruder_detection") + deviceId)));

		//Add new settings to Settings table
		db.insert("Settings", null, ContentValuesFactory.settingValues("intruder_detection", "int", "0"));
		db.insert("Settings", null, ContentValuesFactory.settingValues("intruder_notification", "boolean", "false"));
		
        // Each app's fake_crash setting starts from the global fake_crash value if one is stored,
        // and from "false" otherwise.
        String fakeCrash = "false";
    	Cursor fakeCrashCursor = db.query("Settings", new String[] {"settings_value"}, "settings_name='fake_crash'", null, null, null, null);
		if(fakeCrashCursor != null){
			if(fakeCrashCursor.getCount() > 0){
				fakeCrashCursor.moveToFirst();
				fakeCrash = fakeCrashCursor.getString(0);
			}
		}
		fakeCrashCursor.close();
		
		//Add new per-app settings to ProtectedApps table
    	Cursor protectedAppsCursor = db.query("ProtectedApps", new String[] {"app_name"}, null, null, "app_name", null, null);
		if(protectedAppsCursor != null){
			if(protectedAppsCursor.getCount() > 0){
				// The cursor starts before the first row, so moveToNext both reaches the first app
				// and ends the loop after the last one.
				while(protectedAppsCursor.moveToNext()){
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues(protectedAppsCursor.getString(0), "intruder_detection", "int", "0"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues(protectedAppsCursor.getString(0), "intruder_notification", "boolean", "false"));
					db.insert("ProtectedApps", null, ContentValuesFactory.protectedAppValues(protectedAppsCursor.getString(0), "fake_crash", "boolean", fakeCrash));
				}
			}
		}
		protectedAppsCursor.close();
	}
	
	public static void setAlternativePasswordDefault(SQLiteDatabase db){
		//If alternative password is the hash of '', change value to the hash of '1234' and set 'alternativepassword_is_pin' to 'true'
		String alternativePassword = "";
        Cursor alternativePasswordCursor = db.query("Settings", new String[] {"settings_value"}, "settings_name='alternativepassword'", null, null, null, null);
        if(alternativePasswordCursor != null){
            if(alternativePasswordCursor.getCount() > 0){
	            alternativePasswordCursor.moveToFirst();
	            alternativePassword = alternativePasswordCursor.getString(0);
            }
        }
        alternativePasswordCursor.close();
        // Both updates change only rows that already exist, so alternativepassword_is_pin must
        // have been added by addAlternativePasswordIsPinSetting beforehand. If the password row is
        // missing, the compared value stays the empty string.
        if(alternativePassword.equals(Sha1Hasher.sha1Hex(""))){
        	ContentValues alternativePasswordValue = new ContentValues();
        	alternativePasswordValue.put("settings_value", Sha1Hasher.sha1Hex("1234"));
        	db.update("Settings", alternativePasswordValue, "settings_name='alternativepassword'", null);
        	
        	// The same ContentValues object is cleared and reused, so the second update sets only
        	// settings_value.
        	alternativePasswordValue.clear();
        	alternativePasswordValue.put("settings_value", "true");
        	db.update("Settings", alternativePasswordValue, "settings_name='alternativepassword_is_pin'", null);
        }
	}
	
	/**
	 * Sets hide_notification to "false" for every row with that name. With no such row, the update
	 * changes nothing.
	 */
	public static void disableHideNotificationSetting(SQLiteDatabase db){
    	ContentValues itemRow = new ContentValues();
    	itemRow.put("settings_value", "false");
    	db.update("Settings", itemRow, "settings_name='hide_notification'", null);
	}
	
	/**
	 * Adds the global fake_crash setting as false. migrateIntruderDetection copies this value into
	 * each app's settings.
	 */
	public static void addFakeCrashSetting(SQLiteDatabase db){
		db.insert("Settings", null, ContentValuesFactory.settingValues("fake_crash", "boolean", "false"));
	}
	
	/**
	 * Adds show_introduction as true, as a single insert with no check for an existing row.
	 */
	public static void addShowIntroductionSetting(SQLiteDatabase db){
		db.insert("Settings", null, ContentValuesFactory.settingValues("show_introduction", "boolean", "true"));
	}
	
	/**
	 * Adds not-owned rows under the BillingHelper2 SKU spellings for four purchases. It then reads
	 * the BillingHelper-prefixed rows, where owned is still the plain "true" or "false", and
	 * rewrites each as sha1Hex(flag + sku + deviceId). For example, an owned
	 * location_base_security becomes the hash of "true" followed by that SKU and the device id.
	 */
	public static void rehashPurchases(SQLiteDatabase db){
		boolean useThemes = false;
		boolean specificFingers = false;
		boolean protectNotifications = false;
		boolean locationBaseSecurity = false;
		TelephonyManager telephonyManager = (TelephonyManager)SettingsDatabaseHelper.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        if(deviceId == null){		
        	deviceId = "";
        }
        
        //Add device bound entries for each purchase, not owned by default
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("location_base_security"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("location_base_security") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("protect_notifications"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("protect_notifications") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("use_themes"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("use_themes") + deviceId)));
        db.insert("InAppBilling", null, ContentValuesFactory.inAppBillingValues(BillingHelper2.prefixKey("specific_fingers"), "" + Sha1Hasher.sha1Hex("false" + BillingHelper2.prefixKey("specific_fingers") + deviceId)));
        
        //Find purchases stored as plain 'true'
        Cursor inAppBillingCursor = db.query("InAppBilling", new String[] {"SKU", "owned"}, null, null, null, null, null);
        if(inAppBillingCursor != null){
        	if(inAppBillingCursor.getCount() > 0){
        		inAppBillingCursor.moveToFirst();
        		for(int i = 0; i < inAppBillingCursor.getCount(); i++){
        			String sku = inAppBillingCursor.getString(0);
        			String owned = inAppBillingCursor.getString(1);
        			if(sku.equals(BillingHelper.withPackagePrefix("location_base_security"))){
        				// Only the exact string "true" counts as owned. Any other value leaves the
        				// flag false, so that purchase is rehashed as not owned.
        				if(owned.equals("true")){
        					locationBaseSecurity = true;
        				}
        			}
        			else if(sku.equals(BillingHelper.withPackagePrefix("protect_notifications"))){
        				if(owned.equals("true")){
        					protectNotifications = true;
        				}
        			}
        			else if(sku.equals(BillingHelper.withPackagePrefix("use_themes"))){
        				if(owned.equals("true")){
        					useThemes = true;
        				}
        			}
        			else if(sku.equals(BillingHelper.withPackagePrefix("specific_fingers")) && owned.equals("true")){
        				specificFingers = true;
        			}
        			inAppBillingCursor.moveToNext();
        		}
        	}
        }
        inAppBillingCursor.close();
        
        //Replace the plain values with hashed ones
        ContentValues locationValue = new ContentValues();
        // Concatenating a boolean writes "true" or "false", so the hash input has the same form as
        // the "false" + sku + deviceId values inserted above.
        locationValue.put("owned", "" + Sha1Hasher.sha1Hex(locationBaseSecurity + BillingHelper.withPackagePrefix("location_base_security") + deviceId));
        // The update matches the SKU through a quoted literal in the WHERE clause. If the SKU row
        // does not exist, no row is created.
        db.update("InAppBilling", locationValue, "SKU='" + BillingHelper.withPackagePrefix("location_base_security") + "'", null);
        
        ContentValues notificationsValue = new ContentValues();
        notificationsValue.put("owned", "" + Sha1Hasher.sha1Hex(protectNotifications + BillingHelper.withPackagePrefix("protect_notifications") + deviceId));
        db.update("InAppBilling", notificationsValue, "SKU='" + BillingHelper.withPackagePrefix("protect_notifications") + "'", null);
        
        ContentValues themesValue = new ContentValues();
        themesValue.put("owned", "" + Sha1Hasher.sha1Hex(useThemes + BillingHelper.withPackagePrefix("use_themes") + deviceId));
        db.update("InAppBilling", themesValue, "SKU='" + BillingHelper.withPackagePrefix("use_themes") + "'", null);
        
        ContentValues fingersValue = new ContentValues();
        fingersValue.put("owned", "" + Sha1Hasher.sha1Hex(specificFingers + BillingHelper.withPackagePrefix("specific_fingers") + deviceId));
        db.update("InAppBilling", fingersValue, "SKU='" + BillingHelper.withPackagePrefix("specific_fingers") + "'", null);
	}
    
    /**
     * Sets the indicator theme to the bundled "touch" theme name, but only when the stored value
     * is an empty string. A non-empty value is left alone, and a missing row is not created.
     */
    public static void setIndicatorThemeDefault(SQLiteDatabase db){    
    	Cursor protectThemeCursor = db.query("Settings", new String[] {"settings_value"}, "settings_name='indicator_theme'", null, null, null, null);
		if(protectThemeCursor != null){
			if(protectThemeCursor.getCount() > 0){
				protectThemeCursor.moveToFirst();
				
				String indicatorTheme = protectThemeCursor.getString(0);
				if(indicatorTheme.equals("")){
					ContentValues newThemeRow = new ContentValues();
					newThemeRow.put("settings_value", "com.jalrotra.applocker.touch");
			    	db.update("Settings", newThemeRow, "settings_name='indicator_theme'", null);
				}
			}
		}	
		protectThemeCursor.close();
    }
}
