package com.samsung.android.sdk.pass;

import android.content.Context;
import android.util.SparseArray;

/**
 * Stand-in for Samsung Pass's fingerprint reader (a device, not rebuilt). A test's own calls fit the reader,
 * enrol fingers and lay a finger on it; the reader matches that finger against the enrolled ones and tells the
 * identify listener: 0 matched, 16 no match. Enrolment through {@link #registerFinger} waits for the test's
 * {@link #standInRegister}, as the device's enrolment screen would.
 */
public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();
    }

    public interface RegisterListener {
        void onFinished();
    }

    static boolean readerPresent;
    static boolean fingerIndex;
    static final SparseArray<String> fingers = new SparseArray<>();
    static IdentifyListener identifying;
    static RegisterListener registering;
    static int identifiedIndex;

    /** For tests only: fits a reader (with or without the finger index feature), or takes it away; no finger is enrolled. */
    public static void standInReader(boolean present, boolean withFingerIndex) {
        readerPresent = present;
        fingerIndex = withFingerIndex;
        fingers.clear();
        identifying = null;
        registering = null;
    }

    /** For tests only: the user enrols a finger under the index; an enrolment the app waits for finishes. */
    public static void standInRegister(int index, String name) {
        fingers.put(index, name);
        RegisterListener listener = registering;
        registering = null;
        if (listener != null) {
            listener.onFinished();
        }
    }

    /** For tests only: the user lays the finger with this index on the reader while it identifies. */
    public static void standInScan(int index) {
        IdentifyListener listener = identifying;
        if (listener == null) {
            return;
        }
        identifying = null;
        listener.onStarted();
        identifiedIndex = fingers.indexOfKey(index) >= 0 ? index : 0;
        listener.onFinished(identifiedIndex != 0 ? 0 : 16);
    }

    /**
     * The context is ignored in this stub, while the Samsung Pass library uses it to reach the
     * device's fingerprint service.
     */
    public SpassFingerprint(Context context) {
    }

    public void startIdentify(IdentifyListener listener) throws SpassInvalidStateException {
        if (fingers.size() == 0) {
            throw new SpassInvalidStateException("No fingerprint is registered");
        }
        if (identifying != null) {
            throw new IllegalStateException("Identify request is already in progress");
        }
        identifying = listener;
        // In this stub, onReady runs on the caller's thread before startIdentify returns; the
        // Samsung Pass library reports it later through its own callback.
        listener.onReady();
    }

    public void cancelIdentify() {
        if (identifying == null) {
            throw new IllegalStateException("No identify request is in progress");
        }
        identifying = null;
    }

    public boolean hasRegisteredFinger() {
        return fingers.size() > 0;
    }

    public SparseArray getRegisteredFingerprintName() {
        return fingers.clone();
    }

    public int getIdentifiedFingerprintIndex() {
        if (!fingerIndex) {
            throw new UnsupportedOperationException("The finger index is not supported");
        }
        return identifiedIndex;
    }

    public void registerFinger(Context context, RegisterListener listener) {
        registering = listener;
    }
}
