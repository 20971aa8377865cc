/*
 * Wraps the Spass fingerprint library as one shared object: getInstance builds it once from the
 * application context and points it at the latest FingerprintReader, and startIdentify begins a
 * scan with the helper itself as the library's listener. The library reports back through
 * onFinished, which turns each event status into one callback, either a matched id or a numbered
 * error, and keeps a failure count shared across scans. Failures that allow a retry post a new
 * scan after FingerprintReader.timeout until three are counted, when error 12 ends the run;
 * resetFailures starts the count over. Results reach the callback only while the stored reader is
 * FingerprintReader.instance and has a listener.
 */
package com.jalrotra.applocker.storage;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

import java.util.ArrayList;

public class SamsungFingerprintHelper implements SpassFingerprint.IdentifyListener {
    /**
     * The one shared helper; reader is static too, so every caller of getInstance shares whichever
     * reader was passed in last.
     */
    static SamsungFingerprintHelper instance;
    static FingerprintReader reader;
    SpassFingerprint fingerprint;
    Spass spass;
    Context context;

    SamsungFingerprintCallback callback;
    boolean identifying = false;
    int failureCount = 0;

    ArrayList allowedIds;
    /**
     * Replaces the shared reader on every call but builds the helper only on the first, so the
     * context of any later call is ignored; taking the application context keeps the singleton
     * from holding on to an activity.
     */
    public static SamsungFingerprintHelper getInstance(Context context, FingerprintReader reader) {
        SamsungFingerprintHelper.reader = reader;
        if (instance == null) {
            instance = new SamsungFingerprintHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The SpassFingerprint object is made only when initialize succeeds and feature 0 is enabled;
     * otherwise fingerprint stays null, which hasRegisteredFingerprint checks before using it.
     */
    public SamsungFingerprintHelper(Context context) {
        this.context = context;
        spass = new Spass();

        try {
            spass.initialize(context);

            if(spass.isFeatureEnabled(0)) {
                fingerprint = new SpassFingerprint(context);
            }
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        }
    }

    public void resetFailures() {
        failureCount = 0;
    }
    public void setCallback(SamsungFingerprintCallback callback) {
        this.callback = callback;
    }

    /**
     * Cancels any running scan first so only one is open, then stores allowedIds for onFinished.
     * identifying is set before the library call so each catch can clear it again, and a failed
     * start reports 5, 9 or 8 by exception type. Without support the callback gets 7; with support
     * but no enrolled finger it gets 6.
     */
    public void startIdentify(ArrayList allowedIds) {
        if (isFingerprintSupported() && hasRegisteredFingerprint()) {
            this.cancelIdentify();
            // A raw list that onFinished searches with contains on a boxed int, so its entries
            // must be Integer to match; null accepts any identified index.
            this.allowedIds = allowedIds;

            identifying = true;

            try {
                fingerprint.startIdentify(this);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                identifying = false;

                if (callback != null) {
                    callback.onError(5);
                }
            } catch (SpassInvalidStateException e) {
                e.printStackTrace();
                identifying = false;

                if (callback != null) {
                    callback.onError(9);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                identifying = false;

                if (callback != null) {
                    callback.onError(8);
                }
            }

        } else if (!isFingerprintSupported()) {
            if (callback != null) {
                callback.onError(7);
            }
        } else if (!hasRegisteredFingerprint()) {
            if (callback != null) {
                callback.onError(6);
            }
        }
    }

    /**
     * Each of the three listed exceptions is printed and read as not enabled, so callers only ever
     * see true or false.
     */
    public boolean isFeatureEnabled(int type) {
        try {
            return spass.isFeatureEnabled(type);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * True means only that registerFinger was called without throwing, since the outcome arrives
     * later through the listener; a null fingerprint lands in the NullPointerException catch and
     * gives false.
     */
    public boolean registerFingerprint(Context context, SpassFingerprint.RegisterListener listener) {
        try {
            fingerprint.registerFinger(context, listener);

            return true;
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isIdentifying() {
        return identifying;
    }
    public boolean isFingerprintSupported() {
        return isFeatureEnabled(0);
    }
    public boolean hasRegisteredFingerprint() {
        if (isFingerprintSupported() && fingerprint != null) {
            try {
                return fingerprint.hasRegisteredFinger();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * identifying is cleared only when the library call returns normally; after a caught exception
     * it keeps its previous value.
     */
    public void cancelIdentify() {
        try {
            fingerprint.cancelIdentify();

            identifying = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null when the library throws, so callers must allow for it, as
     * getRegisteredFingerprintIds does.
     */
    public SparseArray getRegisteredFingerprintNames() {
        try {
            return fingerprint.getRegisteredFingerprintName();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Maps each registered index to itself so the result can serve as a set of ids; null or empty
     * names give an empty array, never null.
     */
    public SparseArray getRegisteredFingerprintIds() {
        SparseArray ids = new SparseArray();
        SparseArray names = getRegisteredFingerprintNames();
        if (names != null && names.size() != 0) {
            // The registered indices, which need not run from one without gaps.
            for (int i = 0; i < names.size(); i++) {
                ids.append(names.keyAt(i), names.keyAt(i));
            }
        }

        return ids;
    }

    /**
     * Called by the library when a scan ends. identifying is cleared first, so isIdentifying reads
     * false inside every callback below. The retry Handler is created on the thread running this
     * method, so that thread needs a Looper.
     */
    @Override
    public void onFinished(int eventStatus) {
        identifying = false;

        boolean retry = false;
        switch (eventStatus)
        {
            // Status 0 is the only path that can report a match. An index that can't be read
            // becomes 0, which with allowedIds set is handled as error 5 with a retry.
            case 0:
                int identifiedId;
                try {
                    identifiedId = fingerprint.getIdentifiedFingerprintIndex();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();

                    identifiedId = 0;
                } catch (IllegalStateException e) {
                    e.printStackTrace();

                    identifiedId = 0;
                }

                // With allowedIds set, an index outside it counts as a failure with error 10 and a
                // retry: for allowedIds [1, 3], index 2 gives error 10 and index 3 an
                // identification.
                if (allowedIds != null) {
                    if (identifiedId != 0) {
                        if (allowedIds.contains(identifiedId)) {
                            // Every branch has the same gate: with no callback, no reader
                            // listener, or this reader no longer FingerprintReader.instance,
                            // nothing is reported, the count stays as it was and no retry is
                            // posted.
                            if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                                failureCount = 0;

                                callback.onIdentified(identifiedId);
                            }
                        } else {
                            if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                                failureCount++;

                                callback.onError(10);
                                retry = true;
                            }
                        }
                    } else {
                        if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                            failureCount++;

                            callback.onError(5);
                            retry = true;
                        }
                    }
                } else {
                    // Without allowedIds any index, 0 included, is passed on as identified and the
                    // failure count resets.
                    if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                        failureCount = 0;

                        callback.onIdentified(identifiedId);
                    }
                }
                break;
            case 4:
                if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                    failureCount++;

                    callback.onError(3);
                    retry = true;
                }
                break;

            case 7:
                if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                    failureCount++;

                    callback.onError(2);
                    retry = true;
                }
                break;

            case 12:
                if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                    failureCount++;

                    callback.onError(1);
                    retry = true;
                }
                break;

            // Status 8 counts a failure and reports 4 but leaves retry false, so no new scan is
            // posted.
            case 8:
                if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                    failureCount++;

                    callback.onError(4);
                }

                break;

            case 16:
                if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                    failureCount++;

                    callback.onError(11);
                    retry = true;
                }

                break;

            // Every status not listed above is reported as error 5 and retried.
            default:
                if (callback != null && reader.getListener() != null && FingerprintReader.instance == reader) {
                    failureCount++;

                    callback.onError(5);
                    retry = true;
                }
                break;
        }

        // Retry identification after a delay until three failures are reached
        if (retry && failureCount < 3) {
            (new Handler()).postDelayed(new RetryIdentifyTask(this), FingerprintReader.timeout);
        } else if (failureCount >= 3) {
            // With a count of 0, failures one and two each post a RetryIdentifyTask; the third
            // leaves failureCount at 3, so nothing is posted and error 12 follows. A status 8
            // failure below three posts nothing and sends no 12.
            if (callback != null) {
                callback.onError(12);
            }
        }
    }

    /**
     * Readiness and start go straight to the callback without the reader gate that onFinished
     * applies.
     */
    @Override
    public void onReady() {
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void onStarted() {
        if (callback != null) {
            callback.onStarted();
        }
    }
}
