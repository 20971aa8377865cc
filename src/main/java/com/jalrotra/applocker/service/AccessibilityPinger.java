/*
 * Opens the recents screen through the connected accessibility service and resets the service's
 * recents countdown, but only when accessibility is enabled.
 */
package com.jalrotra.applocker.service;

class AccessibilityPinger implements Runnable {
    final BackgroundService service;

    AccessibilityPinger(BackgroundService service) {
        this.service = service;
    }

    public void run() {
        if (!service.accessibilityEnabled)
            return;
        try {
            // getInstance returns null while no accessibility service is connected; the resulting
            // exception is caught and printed below.
            AccessibilityService.getInstance().openRecents();
            service.recentsCountdown = service.firstRun ? 20 : 10;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
