/*
 * Decides whether a lock may be relaxed for a given app. It checks whether the device is on a
 * trusted network or near a trusted device, whether a detected fingerprint is one the user
 * allowed, and whether a paid feature is unlocked. Each check asks ProtectedAppDao whether the app
 * uses its own settings, then reads either that app's lists or the app-wide lists from
 * SettingsStore. Feature access comes from isProtected, which accepts a purchase under either of
 * two key forms or a device listed in a built-in table.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UnlockPolicy {

    /**
     * Linear scan of the app-wide finger list; equals compares the boxed values, not their
     * references.
     */
    public static boolean containsSpecificFinger(Context c, Integer fingerKey) {
        for (Integer key : (ArrayList<Integer>) SettingsStore.getSpecificFingers(c)) {
            if (key.equals(fingerKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false at once unless location_base_security is unlocked. After that, trusted_device
     * is only ever set to true and nothing returns early, so every source is checked and any
     * single match is enough.
     */
    public static boolean isTrustedDevice(Context appContext, String packageName) {
        ArrayList<String> services = new ArrayList<String>();
        boolean trusted_device = false;

        if (isProtected(appContext, "location_base_security")) {
            // Wifi is only examined on devices that report the wifi system feature.
            if (appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
                ConnectivityManager conMan = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMan.getActiveNetworkInfo();
                WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();

                // The active network must be wifi and connected; a wifi link that is not the
                // active, connected network does not count.
                if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI && netInfo.isConnected()) {
                    if (wifiInfo != null) {
                        if (ProtectedAppDao.isPerAppSettingsEnabled(appContext, packageName)) {
                            // The SSID is compared exactly as WifiInfo.getSSID returns it, so
                            // stored names must match that form.
                            if(matchesLocation(appContext, packageName,"wifi",wifiInfo.getSSID())) {
                                trusted_device = true;
                            }
                        } else {
                            if (isSafeLocationMatch(appContext,"wifi",wifiInfo.getSSID())) {
                                trusted_device = true;
                            }
                        }
                    }
                }
            }

            // If any link in this chain is null, the exception is caught and services keeps its
            // earlier value, here the empty list.
            try {
                services = BackgroundServiceHolder.getInstance(appContext).getService().bluetoothDevices;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            for(String device : services) {
                if(ProtectedAppDao.isPerAppSettingsEnabled(appContext, packageName)) {
                    if(matchesLocation(appContext,packageName,"bluetooth",device)) {
                        trusted_device = true;
                    }
                } else {
                    if(isSafeLocationMatch(appContext,"bluetooth",device)) {
                        trusted_device = true;
                    }
                }
            }

            try {
                services = BackgroundServiceHolder.getInstance(appContext).getService().bluetoothLeDevices;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            for(String device : services) {
                if(ProtectedAppDao.isPerAppSettingsEnabled(appContext, packageName)) {
                    if(matchesLocation(appContext,packageName,"bluetoothle",device)) {
                        trusted_device = true;
                    }
                } else {
                    if(isSafeLocationMatch(appContext,"bluetoothle",device)) {
                        trusted_device = true;
                    }
                }
            }


            // Wearables use their own list, which starts empty, so a failed lookup leaves nothing
            // to match.
            ArrayList<String> wearables = new ArrayList<String>();
            try {
                wearables = BackgroundServiceHolder.getInstance(appContext).getService().wearableDevices;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            for(String device : wearables) {
                if(ProtectedAppDao.isPerAppSettingsEnabled(appContext, packageName)) {
                    if(matchesLocation(appContext,packageName,"wearable",device)) {
                        trusted_device = true;
                    }
                } else {
                    if(isSafeLocationMatch(appContext,"wearable",device)) {
                        trusted_device = true;
                    }
                }
            }

        }
        return trusted_device;
    }


    /**
     * Same scan as containsSpecificFinger, but over the app's own finger list from
     * ProtectedAppDao.
     */
    public static boolean isFingerAllowed(Context context, String packageName, Integer fingerKey) {
        for (Integer key : (ArrayList<Integer>) ProtectedAppDao.getSpecificFingers(context,packageName)) {
            if (key.equals(fingerKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each stored entry is type::name, and splitting on '::' gives [type, name]. For example,
     * "bluetooth::Car" matches only type "bluetooth" with name "Car"; both parts must match
     * exactly.
     */
    public static boolean isSafeLocationMatch(Context c, String type, String name) {
        ArrayList<String> wifis = SettingsStore.getSafeLocations(c);

        for (String wifi : wifis) {
            String[] entry = wifi.split("::");

            if(entry[0].equals(type) && entry[1].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same matching as isSafeLocationMatch, but against the app's own list from ProtectedAppDao.
     */
    public static boolean matchesLocation(Context c, String packageName, String type, String name) {
        ArrayList<String> wifis = (ArrayList<String>) ProtectedAppDao.getSafeLocations(c,packageName);

        for (String wifi : wifis) {
            String[] entry = wifi.split("::");

            if(entry[0].equals(type) && entry[1].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty list gives false. Otherwise easy unlock must be on; with no specific fingers
     * set any detected finger passes, and with some set at least one must be listed. For example,
     * app-wide easy unlock on, stored ":3:" and found [2, 3]: 2 fails, 3 passes, so the result is
     * true.
     */
    public static boolean isFingerAuthorized(Context context, String packageName, ArrayList foundFingerList) {
        if (foundFingerList != null && foundFingerList.size() > 0) {

            // When per-app settings are enabled, the app-wide settings are never consulted, even
            // if the app's easy unlock is off.
            if (ProtectedAppDao.isPerAppSettingsEnabled(context, packageName)) {
                if (ProtectedAppDao.isEasyUnlock(context, packageName)) {
                    if (ProtectedAppDao.hasSpecificFingers(context, packageName)) {
                        for (Iterator<Integer> i = foundFingerList.iterator(); i.hasNext(); ) {
                            if (isFingerAllowed(context, packageName, i.next())) {
                                return true;
                            }
                        }
                    } else {
                        return true;
                    }
                }
            } else {
                if (SettingsStore.getEasyUnlock(context)) {
                    if (SettingsStore.hasSpecificFingers(context)) {
                        for (Iterator<Integer> i = foundFingerList.iterator(); i.hasNext(); ) {
                            if (containsSpecificFinger(context, i.next())) {
                                return true;
                            }
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isProtected(Context appContext, String key) {
        // A purchase recorded under either prefixed form of key is enough; only when neither is
        // found does the device whitelist decide.
        if(PurchaseStore.isPurchased(appContext, BillingHelper.withPackagePrefix(key)) || PurchaseStore.isPurchased(appContext, BillingHelper2.prefixKey(key))) {
            return true;
        }
        return isWhitelistedDevice(appContext, key);
    }

    // Devices whose hashed device id unlocks these features without a purchase
    private static boolean isWhitelistedDevice(Context appContext, String key) {
        // Maps the SHA-1 hex digest of a device id to the feature keys it unlocks; every listed
        // digest unlocks the same five keys.
        HashMap whitelist = new HashMap();
        String[] whitelisted_settings = {"location_base_security","use_themes","protect_notifications","intruder_detection","specific_fingers"};

        whitelist.put("bf867a12ea50503864bebc6365876e0e3bdcb428",whitelisted_settings);
        whitelist.put("7089d6b5a9b17aecd3a8949032044da5cad35734",whitelisted_settings);
        whitelist.put("0230cc1aba9396d8a408757d36350b5f76cf6423",whitelisted_settings);
        whitelist.put("5ccf310d50b6aaeb211b33d170dc67b442161c37",whitelisted_settings);
        whitelist.put("365c340b6a49bfcb9b9643310812f6574ceb7b96",whitelisted_settings);
        whitelist.put("03cb8283c1fc65c7ff5575ebc122139e136430a5",whitelisted_settings);
        whitelist.put("b33dc1c548e932ea2e9d908cb43b28a08f2d399f",whitelisted_settings);
        whitelist.put("82426b5af6fdbe3ea0d0dbce421130c8e8c72fcd",whitelisted_settings);

        TelephonyManager tManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tManager.getDeviceId();
        // getDeviceId can return null, in which case no lookup is made and the result is false.
        if(deviceId!=null) {
            String HashedId = Sha1Hasher.sha1Hex(deviceId);

            if (whitelist.containsKey(HashedId)) {
                String[] allowed_devices = (String[]) whitelist.get(HashedId);
                // Returns true only if key exactly equals one of the feature keys listed for this
                // digest.
                for (String device : allowed_devices) {
                    if (device.equals(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
