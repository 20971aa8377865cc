package com.samsung.android.sdk;

/**
 * Stand-in for the Samsung SDK's "not supported on this device" exception, outside code (see pass.Spass).
 */
public class SsdkUnsupportedException extends Exception {
    /**
     * Carries only a message, unlike the Samsung SDK's exception, which also carries an error
     * type.
     */
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
