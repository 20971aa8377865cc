package com.jalrotra.applocker.receiver;

/**
 * The device-admin component that the settings, the service and the database migrations name; its policies
 * (force-lock) are declared in res/xml/device_admin.xml.
 */
public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {
}
