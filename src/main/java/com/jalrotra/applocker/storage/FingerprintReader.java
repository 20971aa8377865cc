/*
 * Picks one fingerprint engine per device and routes every operation to it: a Samsung helper, a
 * sensor helper or the CaldeRel helper, tried in that order during construction. Each engine is a
 * shared instance whose callbacks point at forwarders wrapping this reader, and those forwarders
 * deliver events to the single FingerprintReaderListener set through setListener. getInstance
 * keeps one reader per process, rebuilding it when it is missing or unusable, and stores the
 * timeout the CaldeRel helper uses as its retry delay. Every operation branches on mode, so with
 * no engine most calls do nothing or return false, 0 or null.
 */
package com.jalrotra.applocker.storage;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.jalrotra.applocker.R;

import java.util.ArrayList;
import java.util.List;

public class FingerprintReader {

    /**
     * These are the values stored in mode. A mode of 0 means no engine was found, and isAvailable
     * then returns false.
     */
    static final int MODE_SAMSUNG = 1;
    static final int MODE_SENSOR = 2;
    static final int MODE_CALDEREL = 3;
    int mode = 0;

    SamsungFingerprintHelper samsungEngine;
    FingerprintHelper sensorEngine;
    CaldeRelFingerprintHelper caldeRelEngine;

    Context context;
    /**
     * The CaldeRel forwarder reads this on every event and drops the event while it is null.
     */
    FingerprintReaderListener listener;
    /**
     * The process-wide reader. CaldeRelFingerprintHelper compares its own reader field with this
     * to decide whether to count and retry failures.
     */
    static FingerprintReader instance;
    /**
     * Milliseconds. It is overwritten by every getInstance call and used as the CaldeRel helper's
     * delay before a retry.
     */
    static int timeout = 600;

    public FingerprintReader(Context context) {
        this.context = context;
        // Each engine's getInstance receives this reader. For CaldeRel that replaces the helper's
        // static reader, so the most recently built reader is the one the helper checks.
        this.samsungEngine = SamsungFingerprintHelper.getInstance(context, this);
        this.sensorEngine = FingerprintHelper.getInstance(context, this);
        this.caldeRelEngine = CaldeRelFingerprintHelper.getInstance(context, this);
        // On the CaldeRel engine, setListener overwrites the previous forwarder, so an older
        // reader stops receiving that engine's events.
        this.samsungEngine.setCallback(new SamsungCallbackForwarder(this));
        this.sensorEngine.setListener(new AospCallbackForwarder(this));
        this.caldeRelEngine.setListener(new CaldeRelCallbackForwarder(this));
        // The first passing check wins: a device where both the Samsung check and the sensor check
        // pass uses MODE_SAMSUNG.
        if(this.samsungEngine.isFingerprintSupported()) {
            this.mode = MODE_SAMSUNG;
        } else if(this.sensorEngine.isHardwareAvailable()) {
            this.mode = MODE_SENSOR;
        } else if(caldeRelEngine.isSupported()){
            this.mode = MODE_CALDEREL;
        }
    }

    public static FingerprintReader getInstance(Context context, int timeout){
        // The timeout is stored even when the existing reader is kept, so the latest caller's
        // value applies to every user.
        FingerprintReader.timeout = timeout;
        // The reader is rebuilt when isUsable caught an exception from an engine query. The new
        // reader installs its forwarders on the shared engines again.
        if(FingerprintReader.instance == null || !FingerprintReader.instance.isUsable()){
            // Only the application context is kept, so the long-lived reader does not hold an
            // activity.
            FingerprintReader.instance = new FingerprintReader(context.getApplicationContext());
        }
        return FingerprintReader.instance;
    }

    public static String getErrorMessage(Context context, int code) {
        String message;
        // Codes 1 to 11 each map to a string resource. Code 5, and every other code including the
        // CaldeRel helper's 12, gives the undefined-error text.
        switch(code) {
            case 1:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_QUALITY_FAILED);
                break;
            case 2:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_SENSOR_FAILED);
                break;
            case 3:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_TIMEOUT_FAILED);
                break;
            case 4:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_CANCELLED);
                break;
            case 5:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_UNDEFINED);
                break;
            case 6:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_NO_FINGERS);
                break;
            case 7:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_UNSUPPORTED_DEVICE);
                break;
            case 8:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_MULTIPLE_REQUESTS);
                break;
            case 9:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_LOCKED_OUT_BY_POLICY);
                break;
            case 10:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_WRONG_FINGER);
                break;
            case 11:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_NO_MATCH);
                break;
            default:
                message = context.getResources().getString(R.string.FingerprintAPI_ERROR_UNDEFINED);
        }

        return message;
    }

    public FingerprintReaderListener getListener() {
        return this.listener;
    }

    /**
     * The callback is used only in Samsung mode, wrapped in RegisterFinishedListener. CaldeRel
     * mode opens settings and ignores their false result, and the other modes do nothing, so
     * neither calls back.
     */
    public void enroll(Activity activity, RegisterCompletionCallback callback) {
        if(this.mode == MODE_SAMSUNG) {
            this.samsungEngine.registerFingerprint(activity, new RegisterFinishedListener(this, callback));
        } else if(this.mode == MODE_CALDEREL){
            this.caldeRelEngine.openSettings(activity);
        }

    }

    public void setListener(FingerprintReaderListener listener) {
        this.listener = listener;
    }

    /**
     * fingers reaches only the Samsung engine. In mode 0 nothing starts and no listener event is
     * sent.
     */
    public void startListening(ArrayList fingers) {
        if(this.mode == MODE_SAMSUNG) {
            this.samsungEngine.startIdentify(fingers);
        } else if(this.mode == MODE_SENSOR) {
            this.sensorEngine.startAuthentication();
        } else if(this.mode == MODE_CALDEREL) {
            this.caldeRelEngine.startListening();
        }

    }

    /**
     * Only state 1 in Samsung mode is queried. Any other state or mode gives false.
     */
    public boolean checkState(int state) {
        boolean result;
        if(state == 1 && this.mode == MODE_SAMSUNG) {
            result = this.samsungEngine.isFeatureEnabled(1);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * The argument is a fallback. Samsung mode returns the number of registered IDs, sensor and
     * CaldeRel modes return the argument unchanged, and mode 0 returns 0. For example,
     * getEnrolledCount(2) in MODE_SENSOR returns 2.
     */
    public int getEnrolledCount(int count) {
        if(this.mode == MODE_SAMSUNG) {
            count = this.samsungEngine.getRegisteredFingerprintIds().size();
        } else if(this.mode != MODE_SENSOR && this.mode != MODE_CALDEREL) {
            count = 0;
        }

        return count;
    }

    public boolean isUsable() {
        boolean result;
        try {
            // The three results are discarded because the calls only probe each engine. Any
            // exception marks the reader unusable, and getInstance then builds a new one.
            this.samsungEngine.isIdentifying();
            this.sensorEngine.isAuthenticating();
            this.caldeRelEngine.isAuthenticating();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public boolean isAvailable() {
        return this.mode != 0;
    }

    /**
     * In CaldeRel mode this reports isReady, which needs support, permission and enrollment
     * together.
     */
    public boolean hasFingerprints() {
        boolean result = false;
        if(this.mode == MODE_SAMSUNG) {
            result = this.samsungEngine.hasRegisteredFingerprint();
        } else if(this.mode == MODE_SENSOR) {
            result = this.sensorEngine.hasEnrolledFingerprints();
        } else if(this.mode == MODE_CALDEREL){
            result = this.caldeRelEngine.isReady();
        }

        return result;
    }

    /**
     * Matches enroll, where only Samsung and CaldeRel modes act.
     */
    public boolean isEnrollable() {
        return this.mode == MODE_SAMSUNG || this.mode == MODE_CALDEREL;
    }

    /**
     * For CaldeRel this sets the helper's failure count back to 0, allowing three more failures
     * before status 12.
     */
    public void resetFailures() {
        if(this.mode == MODE_SAMSUNG) {
            this.samsungEngine.resetFailures();
        } else if(this.mode == MODE_SENSOR) {
            this.sensorEngine.resetFailedAttempts();
        } else if(this.mode == MODE_CALDEREL){
            this.caldeRelEngine.resetFailureCount();
        }

    }

    public void stopListening() {
        if(this.mode == MODE_SAMSUNG) {
            this.samsungEngine.cancelIdentify();
        } else if(this.mode == MODE_SENSOR) {
            this.sensorEngine.cancelAuthentication();
        } else if(this.mode == MODE_CALDEREL){
            this.caldeRelEngine.stopListening();
        }

    }

    /**
     * Reports the active engine's own scanning flag, and false when there is no engine.
     */
    public boolean isScanning() {
        boolean result = false;
        if(this.mode == MODE_SAMSUNG) {
            result = this.samsungEngine.isIdentifying();
        } else if(this.mode == MODE_SENSOR) {
            result = this.sensorEngine.isAuthenticating();
        } else if(this.mode == MODE_CALDEREL){
            result = this.caldeRelEngine.isAuthenticating();
        }

        return result;
    }

    /**
     * Returns null outside Samsung mode and when the engine has no names array. An empty list
     * means the array existed but held no entries.
     */
    public List getFingerList() {
        ArrayList list;
        if(this.mode == MODE_SAMSUNG) {
            SparseArray names = this.samsungEngine.getRegisteredFingerprintNames();
            List result;
            if(names == null) {
                result = null;
            } else {
                list = new ArrayList();

                // Walked by position, since deleted fingers leave gaps in the indices
                for(int index = 0; index < names.size(); ++index) {
                    list.add(names.valueAt(index));
                }

                result = list;
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Built the same way as getFingerList, but from registered IDs. It is null outside Samsung
     * mode or when the engine returns no ID array.
     */
    public List getFingerIdList() {
        ArrayList list;
        if(this.mode == MODE_SAMSUNG) {
            SparseArray ids = this.samsungEngine.getRegisteredFingerprintIds();
            List result;
            if(ids == null) {
                result = null;
            } else {
                list = new ArrayList();

                // Walked by position, since deleted fingers leave gaps in the indices
                for(int index = 0; index < ids.size(); ++index) {
                    list.add(ids.valueAt(index));
                }

                result = list;
            }

            return result;
        } else {
            return null;
        }
    }

}
