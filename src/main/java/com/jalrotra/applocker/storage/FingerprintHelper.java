/*
 * Holds the shared fingerprint state in one app-wide instance and starts scans.
 * startAuthentication checks hardware and enrolment, cancels any scan in flight and posts
 * AuthStartTask after 500 ms. FingerprintCallback then updates authenticating, failedAttempts and
 * pendingRetry and reports through the listener, and the retry tasks call startAuthentication
 * again. Calls must come from a thread with a Looper, because a plain Handler is created.
 */
package com.jalrotra.applocker.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class FingerprintHelper {

    static FingerprintHelper instance;
    /**
     * Replaced on every getInstance call; FingerprintCallback retries only while this reader has a
     * listener.
     */
    static FingerprintReader reader;

    Context context;

    boolean hasFingerprintApi = false;

    FingerprintManager fingerprintManager;

    FingerprintManager.AuthenticationCallback authCallback;

    CancellationSignal cancellationSignal;

    FingerprintListener listener;

    boolean authenticating = false;
    int failedAttempts = 0;
    /**
     * Tells FingerprintCallback to swallow the next cancel error, which a deliberate restart
     * produces.
     */
    boolean pendingRetry = false;

    @TargetApi(Build.VERSION_CODES.M)
    public FingerprintHelper(Context context) {
        this.context = context;
        try {
            // The class lookup lets the constructor run on systems without the fingerprint API;
            // all later calls check hasFingerprintApi first.
            Class.forName("android.hardware.fingerprint.FingerprintManager");
            hasFingerprintApi = true;
        } catch (ClassNotFoundException error) {
            error.printStackTrace();
        }
        if (hasFingerprintApi) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            cancellationSignal = new CancellationSignal();
            authCallback = new FingerprintCallback(this);
        }
    }

    public static FingerprintHelper getInstance(Context context, FingerprintReader fm) {
        reader = fm;
        if (instance == null) {
            instance = new FingerprintHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void resetFailedAttempts() {
        failedAttempts = 0;
    }

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    public boolean isAuthenticating() {
        return authenticating;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isHardwareAvailable() {
        if (hasFingerprintApi) {
            return fingerprintManager.isHardwareDetected();
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasEnrolledFingerprints() {
        if (isHardwareAvailable()) {
            try {
                return fingerprintManager.hasEnrolledFingerprints();
            } catch (RuntimeException error) {
                error.printStackTrace();
            }
        }
        return false;
    }

    public void cancelAuthentication() {
        // Skipped when the signal is already cancelled, and authenticating then keeps its current
        // value.
        if (hasFingerprintApi && cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
            authenticating = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void startAuthentication() {
        // Missing hardware sends status 7, and hardware without enrolled prints sends 6. Otherwise
        // the old scan is cancelled with pendingRetry set, and a new one starts 500 ms later.
        if (isHardwareAvailable() && hasEnrolledFingerprints()) {
            pendingRetry = true;
            cancelAuthentication();
            new Handler().postDelayed(new AuthStartTask(this), 500);
        } else if (!isHardwareAvailable()) {
            if (this.listener != null) {
                this.listener.onError(7);
            }
        } else if (!hasEnrolledFingerprints()) {
            if (this.listener != null) {
                this.listener.onError(6);
            }
        }
    }
}
