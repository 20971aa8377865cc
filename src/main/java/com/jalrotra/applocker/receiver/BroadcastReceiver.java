/*
 * Keeps BackgroundService running and feeds it system events. Boot, package replacement, screen
 * on, user present and a self-rescheduling CHECK_RUNNING alarm all start the service. Screen,
 * wifi, Bluetooth and package events change the live service instance reached through
 * BackgroundServiceHolder. Every such access sits in a NullPointerException catch, so an event
 * that arrives while no instance is held is only logged. Actions from the new-app notification
 * protect the package and all its activities, dismiss the prompt, or open SettingsActivity.
 */
package com.jalrotra.applocker.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.jalrotra.applocker.activity.SettingsActivity;
import com.jalrotra.applocker.service.BackgroundService;
import com.jalrotra.applocker.storage.BackgroundServiceHolder;
import com.jalrotra.applocker.storage.ProtectedActivityDao;
import com.jalrotra.applocker.storage.ProtectedAppDao;
import com.jalrotra.applocker.storage.SettingsStore;

public class BroadcastReceiver extends android.content.BroadcastReceiver {

	/**
	 * Last check time in elapsedRealtime milliseconds, read by the CHECK_RUNNING branch; being
	 * public and static, it is shared across the whole process.
	 */
	public static long lastCheckTime = 0;

	@Override
    public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are ignored entirely.
		if(intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
				context.startService(new Intent(context, BackgroundService.class));
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				try {
					// Screen-on clears the service's started flag before startService, and
					// screen-off sets it and calls scheduleCheck; what the flag means is decided
					// in BackgroundService.
					BackgroundServiceHolder.getInstance(context).getService().started = false;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				context.startService(new Intent(context, BackgroundService.class));
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				try {
					BackgroundServiceHolder.getInstance(context).getService().started = true;
					BackgroundServiceHolder.getInstance(context).getService().scheduleCheck();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				context.startService(new Intent(context, BackgroundService.class));
				try {
					// startService runs first, but service creation happens after this receiver
					// returns, so on a cold start the holder may still be empty and the catch
					// absorbs the NPE.
					BackgroundServiceHolder.getInstance(context).getService().notifyPackageListeners();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("com.jalrotra.applocker.LOCK_PACKAGE")) {
				try {
					// The package name and time string come from the alarm intent's extras; a
					// missing bundle throws NPE, which is caught.
					BackgroundServiceHolder.getInstance(context).getService().removeTimerIfMatch(intent.getExtras().getString("packageName"), intent.getExtras().getString("time"));
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				WifiInfo wifiInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
				// ssid stays empty when wifi is not connected, so a disconnect also counts as a
				// change from the last network.
				String ssid = "";
				if (networkInfo != null && networkInfo.isConnected() && wifiInfo != null) {
					ssid = wifiInfo.getSSID();
				}
				if (SettingsStore.getProtectLocations(context)) {
					try {
						// Only a change of network sets waitingUnlock and records the new SSID;
						// repeated broadcasts for the same network change nothing.
						if (!BackgroundServiceHolder.getInstance(context).getService().lastSsid.equals(ssid)) {
							BackgroundServiceHolder.getInstance(context).getService().waitingUnlock = true;
							BackgroundServiceHolder.getInstance(context).getService().lastSsid = ssid;
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			} else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
				try {
					// Any Bluetooth connection sets waitingUnlock while location protection is on,
					// even for a device already listed.
					if (SettingsStore.getProtectLocations(context)) {
						BackgroundServiceHolder.getInstance(context).getService().waitingUnlock = true;
					}
					BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// The contains check keeps each address at most once, so the single remove on
					// disconnect clears it.
					if (!BackgroundServiceHolder.getInstance(context).getService().bluetoothDevices.contains(bluetoothDevice.getAddress())) {
						BackgroundServiceHolder.getInstance(context).getService().bluetoothDevices.add(bluetoothDevice.getAddress());
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
				try {
					if (SettingsStore.getProtectLocations(context)) {
						BackgroundServiceHolder.getInstance(context).getService().waitingUnlock = true;
					}
					BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					BackgroundServiceHolder.getInstance(context).getService().bluetoothDevices.remove(bluetoothDevice.getAddress());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
				try {
					// The data URI has the form package:<name>, so the scheme-specific part is the
					// package name.
					BackgroundServiceHolder.getInstance(context).getService().onPackageAdded(intent.getData().getSchemeSpecificPart());
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("com.jalrotra.applocker.ADD_PACKAGE")) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(BackgroundService.NEW_APP_NOTIFICATION_ID);
				// The prompt is cancelled first. Then the package is stored and each of its
				// activities is registered by its full class name.
				String packageName = intent.getExtras().getString("packageName");
				ProtectedAppDao.addApp(context, packageName);
				PackageManager packageManager = context.getPackageManager();
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
					// packages without activities report null here
					if (packageInfo.activities != null) {
						for (ActivityInfo activityInfo : packageInfo.activities) {
							StringBuilder className = new StringBuilder();
							// Manifest-relative names are prefixed with the package, e.g. .Main in
							// package com.example.app becomes com.example.app.Main.
							if (activityInfo.name.startsWith(".")) {
								className.append(packageName);
							}
							className.append(activityInfo.name);
							ProtectedActivityDao.addActivity(context, packageName, className.toString());
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// If the package is gone by now, the app entry has already been added but no
					// activities are.
					e.printStackTrace();
				}
			} else if (intent.getAction().equals("com.jalrotra.applocker.CANCEL_ADD_PACKAGE")) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(BackgroundService.NEW_APP_NOTIFICATION_ID);
			} else if (intent.getAction().equals("com.jalrotra.applocker.DEFAULT_ADD_PACKAGE")) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(BackgroundService.NEW_APP_NOTIFICATION_ID);
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver context.
				context.startActivity(new Intent(context, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} else if (intent.getAction().equals("com.jalrotra.applocker.CHECK_RUNNING")) {
				long currentTime = SystemClock.elapsedRealtime();
				// The service is started only if more than 500 ms have passed since lastCheckTime.
				// For example, with lastCheckTime 10000, a broadcast at 10400 skips startService
				// but still reschedules.
				if (currentTime - lastCheckTime > 500) {
					context.startService(new Intent(context, BackgroundService.class));
				}
				Intent alarmIntent = new Intent(context, com.jalrotra.applocker.receiver.BroadcastReceiver.class);
				alarmIntent.setAction("com.jalrotra.applocker.CHECK_RUNNING");
				// The same action and request code 0 yield an equal PendingIntent, so each alarm
				// replaces the previous one instead of stacking. It fires 4000 ms later on the
				// elapsed clock, without waking a sleeping device.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
				((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME, currentTime + 4000, pendingIntent);
			}
		}
    }
}
