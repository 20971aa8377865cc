/*
 * Translates system fingerprint results into the status codes of the helper's FingerprintListener
 * and drives the retry loop. It shares authenticating, failedAttempts, pendingRetry and
 * cancellationSignal with FingerprintHelper. A failed or unclear scan cancels the current attempt
 * with pendingRetry set, so the cancel error that follows is swallowed. It then reschedules
 * startAuthentication after FingerprintReader.timeout until three failures accumulate, at which
 * point status 12 is sent.
 */
package com.jalrotra.applocker.storage;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;

@TargetApi(Build.VERSION_CODES.M)
class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

    final FingerprintHelper helper;

    FingerprintCallback(FingerprintHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        helper.authenticating = false;
        // Every error except a cancel counts toward the three-attempt limit checked below.
        switch (errMsgId) {
            case 1:
                // Hardware unavailable
                helper.failedAttempts++;
                if (helper.listener != null) {
                    helper.listener.onError(8);
                }
                break;
            case 2:
                // Unable to process
                helper.failedAttempts++;
                if (helper.listener != null) {
                    helper.listener.onError(2);
                }
                break;
            case 3:
                // Timeout
                helper.failedAttempts++;
                if (helper.listener != null) {
                    helper.listener.onError(3);
                }
                break;
            case 4:
                // No space
                helper.failedAttempts++;
                if (helper.listener != null) {
                    helper.listener.onError(2);
                }
                break;
            case 5:
                // Canceled; expected once when a retry cancelled the previous attempt
                if (!helper.pendingRetry) {
                    if (helper.listener != null) {
                        helper.listener.onError(4);
                    }
                } else {
                    helper.pendingRetry = false;
                }
                break;
            case 7:
                // Locked out
                helper.failedAttempts++;
                if (helper.listener != null) {
                    helper.listener.onError(9);
                }
                break;
            default:
                helper.failedAttempts++;
                if (helper.listener != null) {
                    helper.listener.onError(5);
                }
        }
        // The cancel that follows a third failed scan has already been reported as 12.
        if (helper.failedAttempts >= 3 && errMsgId != 5) {
            helper.cancellationSignal.cancel();
            if (helper.listener != null) {
                helper.listener.onError(12);
            }
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // authenticating is cleared first, so isAuthenticating already reads false when the
        // listener runs.
        helper.authenticating = false;
        if (helper.listener != null) {
            helper.failedAttempts = 0;
            helper.listener.onSucceeded();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Set before cancelling, so onAuthenticationError ignores the cancel error the system then
        // delivers instead of reporting it.
        helper.pendingRetry = true;
        helper.cancellationSignal.cancel();
        helper.failedAttempts++;
        if (helper.listener != null) {
            helper.listener.onError(11);
        }
        // A retry also needs the reader's listener. For example, the first failure makes
        // failedAttempts 1 and schedules a retry, while the third makes it 3 and sends 12.
        if (helper.failedAttempts < 3 && helper.listener != null && FingerprintHelper.reader.getListener() != null) {
            // Try again after the configured delay
            new Handler().postDelayed(new RetryOnFailureTask(this), FingerprintReader.timeout);
        } else {
            helper.authenticating = false;
            helper.cancellationSignal.cancel();
            if (helper.listener != null) {
                helper.listener.onError(12);
            }
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // A help message is handled like a failed scan: the attempt is cancelled, counted,
        // reported as 1 and retried on the same terms.
        helper.pendingRetry = true;
        helper.cancellationSignal.cancel();
        helper.failedAttempts++;
        if (helper.listener != null) {
            helper.listener.onError(1);
        }
        if (helper.failedAttempts < 3 && helper.listener != null && FingerprintHelper.reader.getListener() != null) {
            // Try again after the configured delay
            new Handler().postDelayed(new RetryOnHelpTask(this), FingerprintReader.timeout);
        } else {
            helper.authenticating = false;
            if (helper.listener != null) {
                helper.listener.onError(12);
            }
        }
    }
}
