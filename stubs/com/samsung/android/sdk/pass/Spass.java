package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

/**
 * Stand-in for the Samsung Pass SDK entry point (a device's fingerprint reader, not rebuilt). The device has no
 * Samsung reader until a test's own call to {@link SpassFingerprint#standInReader} fits one. Feature 0 is the
 * fingerprint reader, 1 the finger index (which finger matched).
 */
public class Spass {

    private boolean initialized;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!SpassFingerprint.readerPresent) {
            throw new SsdkUnsupportedException("This device has no Samsung Pass fingerprint reader");
        }
        initialized = true;
    }

    public boolean isFeatureEnabled(int type) {
        if (!initialized) {
            throw new IllegalStateException("Spass is not initialized");
        }
        if (type == 0) {
            return SpassFingerprint.readerPresent;
        } else if (type == 1) {
            return SpassFingerprint.readerPresent && SpassFingerprint.fingerIndex;
        }
        // Feature types above 1 throw here, while the Samsung Pass SDK also answers its dialog,
        // unique-ID and backup-password features.
        throw new IllegalArgumentException("Unknown feature " + type);
    }
}
