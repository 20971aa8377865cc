package com.calderel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

public class CaldeRelUtils {

	/**
	 * Device support is checked before permission, so an unsupported device throws
	 * IllegalAccessException even without the permission.
	 */
	protected static void checkSupported(Context context) throws IllegalAccessException {
        if (!isDeviceSupported(context)) {
            throw new IllegalAccessException("This device does not support finger scanning");
        }
        
        if (!hasPermission(context)) {
            throw new SecurityException("Your application does not declare for com.pantech.fingerprint.security");
        }
    }

	/** 
     * Check whether given shared library is supported by the system
     * @param context Context of application from which method is called
     * @param library The name of the library to be checked
     * @return true, if given shared library is supported, false otherwise
     */
	private static boolean hasSharedLibrary(Context context, String library) {
		// Returns false for a null or empty name and when the system returns no library list;
		// matching is exact and case-sensitive.
		boolean result = false;
		
		if (TextUtils.isEmpty(library)) {
			return result;
		}
		PackageManager pm = context.getPackageManager();
		String list[] = pm.getSystemSharedLibraryNames();
		if (list != null) {
		    for (String l : list) {
		        if (library.equals(l)) {
		            result = true;
		            break;
		        }
		    }
		}
		
		return result;
	}
	
	/**
	 * Check whether the finger scanning facility is available on the device
	 * @param context Context of application from which method is called
	 * @return true if the device supports finger scanning, false otherwise
	 */
	public static boolean isDeviceSupported(Context context) {
	    return hasSharedLibrary(context, "com.pantech.device.fingerprint");
	}
	
	public static boolean hasPermission(Context context) {
	    return context.checkCallingOrSelfPermission("com.pantech.fingerprint.security") == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
     * Check whether the user has enrolled finger scanning in settings menu
     * @param context Context of application from which method is called
     * @return true if the user has enrolled finger scanning, false otherwise
     */
    public static boolean isEnrolled(Context context) {
        // Without the permission the setting is never read; a missing setting defaults to 0, so
        // only an explicit 1 counts as enrolled.
        return hasPermission(context) && Settings.Secure.getInt(
                context.getContentResolver(), "calderel_enroll", 0) == 1;
    }
    
    /**
     * Launch finger scanning enrollment settings menu
     * @param context Context of application from which method is called
     */
    public static void openSettings(Context context) {
        // Throws ActivityNotFoundException when nothing handles this action.
        context.startActivity(new Intent("android.intent.action.CaldeRelSettings"));
    }
}
